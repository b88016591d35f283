/*
 * One stateless adapter serves four callback interfaces: it clamps absolute Material corner sizes,
 * pads a view's top by the system bar inset, counts text length for a TextInputLayout, and maps an
 * ASAccount to an asynchronous login. Only onApplyWindowInsets reads variant, and all of its cases
 * act alike, so the value chosen at construction changes nothing.
 */
package com.teltario.asusinstantguard;

import android.text.Editable;
import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import com.teltario.asusinstantguard.wizard.AccountLoginTask;
import com.teltario.engine.ASAccount;
import com.google.android.material.shape.AbsoluteCornerSize;
import com.google.android.material.shape.ClampedCornerSize;
import com.google.android.material.shape.CornerSize;
import com.google.android.material.shape.ShapeAppearanceModel;
import com.google.android.material.textfield.TextInputLayout;

import java9.util.concurrent.CompletableFuture;
import java9.util.function.Function;

public final class InsetsAndCornerAdapter implements Function, OnApplyWindowInsetsListener, ShapeAppearanceModel.CornerSizeUnaryOperator, TextInputLayout.LengthCounter {
    public final int variant;

    public InsetsAndCornerAdapter(int variant) {
        this.variant = variant;
    }

    @Override // com.google.android.material.shape.ShapeAppearanceModel.CornerSizeUnaryOperator
    public CornerSize apply(CornerSize cornerSize) {
        // Only an AbsoluteCornerSize is wrapped, in a ClampedCornerSize that holds the same pixel
        // value; relative or already clamped sizes come back as the same object.
        if (cornerSize instanceof AbsoluteCornerSize) {
            return new ClampedCornerSize(((AbsoluteCornerSize) cornerSize).getCornerSize());
        }
        return cornerSize;
    }

    @Override // androidx.core.view.OnApplyWindowInsetsListener
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        switch (this.variant) {
            case 0:
                // Only the top padding takes systemBarInsets.top; the other sides keep their current
                // padding. insets is returned unchanged.
                Insets systemBarInsets = insets.getInsets(7);
                view.setPadding(view.getPaddingLeft(), systemBarInsets.top, view.getPaddingRight(), view.getPaddingBottom());
                return insets;
            case 1:
                // Cases 1, 2 and the default repeat case 0 exactly.
                Insets systemBarInsets1 = insets.getInsets(7);
                view.setPadding(view.getPaddingLeft(), systemBarInsets1.top, view.getPaddingRight(), view.getPaddingBottom());
                return insets;
            case 2:
                Insets systemBarInsets2 = insets.getInsets(7);
                view.setPadding(view.getPaddingLeft(), systemBarInsets2.top, view.getPaddingRight(), view.getPaddingBottom());
                return insets;
            default:
                Insets systemBarInsets3 = insets.getInsets(7);
                view.setPadding(view.getPaddingLeft(), systemBarInsets3.top, view.getPaddingRight(), view.getPaddingBottom());
                return insets;
        }
    }

    @Override // com.google.android.material.textfield.TextInputLayout.LengthCounter
    public int countLength(Editable text) {
        // A null Editable counts as 0 characters rather than throwing.
        return text != null ? text.length() : 0;
    }

    @Override // java9.util.function.Function
    public Object apply(Object account) {
        return CompletableFuture.supplyAsync(new AccountLoginTask((ASAccount) account, 1));
    }
}
