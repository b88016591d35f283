/*
 * A horizontal strip of picked photo URIs, followed by an "add" cell, which the adapter stops
 * showing once three photos are picked. Tapping the add cell calls Callback.onAddPhotoClick so the
 * host can open a picker and append to photoUriList. Tapping a photo's remove button deletes that
 * URI and redraws the strip. The adapter reads photoUriList through the outer instance on every
 * call, so the list is the single shared state.
 */
package com.teltario.asusinstantguard.feedback;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.teltario.asusinstantguard.R;

import java.util.LinkedList;
import java.util.List;

public class FeedbackPhotoPickerView extends RecyclerView
{
	/**
	 * Must be set before the user taps the add cell, because that click calls it without a check.
	 */
	public Callback callback;
	/**
	 * The adapter reads this field directly. Entries are expected to be Uri, because
	 * onBindViewHolder casts them.
	 */
	public List photoUriList = new LinkedList();
	public final SelectedPhotoAdapter photoAdapter;

	public List<Uri> getPhotoUriList()
	{
		return photoUriList;
	}

	public void setCallback(Callback callback)
	{
		this.callback = callback;
	}

	public void setPhotoUriList(List<Uri> list)
	{
		photoUriList = list;
	}

	public interface Callback
	{
		void onAddPhotoClick();
	}

	public class SelectedPhotoAdapter
			extends RecyclerView.Adapter<SelectedPhotoAdapter.PhotoViewHolder>
	{
		public class PhotoViewHolder extends RecyclerView.ViewHolder
		{
			public ImageView imageView;

			public PhotoViewHolder(View view)
			{
				super(view);
			}
		}

		public SelectedPhotoAdapter()
		{
		}

		// One extra "add photo" cell until three photos are picked
		@Override
		public final int getItemCount()
		{
			// For example, zero photos give one cell (add only), two photos give three cells, and
			// three photos give three cells with no add cell.
			if (photoUriList.size() < 3) {
				return photoUriList.size() + 1;
			}
			return 3;
		}

		@Override
		public final int getItemViewType(int i)
		{
			// Positions below the photo count are photo cells (type 0). The position just past
			// them is the add cell (type 1).
			if (i < FeedbackPhotoPickerView.this.photoUriList.size()) {
				return 0;
			}
			return 1;
		}

		@Override
		public final void onBindViewHolder(PhotoViewHolder photoViewHolder, int i)
		{
			// The add cell keeps its inflated look and needs no binding.
			if (photoViewHolder.getItemViewType() != 0) {
				return;
			}
			FeedbackPhotoPickerView feedbackPhotoPickerView = FeedbackPhotoPickerView.this;
			// A null entry leaves the image view showing whatever it displayed before.
			if (feedbackPhotoPickerView.photoUriList.get(i) != null) {
				photoViewHolder.imageView.setImageURI((Uri) feedbackPhotoPickerView.photoUriList.get(i));
			}
		}

		@Override
		public final PhotoViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType)
		{
			final PhotoViewHolder photoViewHolder = new PhotoViewHolder(LayoutInflater.from(FeedbackPhotoPickerView.this.getContext()).inflate(R.layout.list_item_feedback_photo, viewGroup, false));
			photoViewHolder.imageView = (ImageView) photoViewHolder.itemView.findViewById(R.id.photo_image);
			ImageView imageView = (ImageView) photoViewHolder.itemView.findViewById(R.id.photo_remove);
			// Photo cells get a remove button. The add cell hides that button and opens the picker.
			if (viewType == 0) {
				((ImageView) photoViewHolder.itemView.findViewById(R.id.photo_remove)).setOnClickListener(new View.OnClickListener()
				{
					@Override // android.view.View.OnClickListener
					public final void onClick(View view)
					{
						List list = photoUriList;
						// The position is read at click time because holders are reused and
						// positions shift after each removal.
						int i = photoViewHolder.getBindingAdapterPosition();
						list.remove(i);
						// Refreshing the whole data set also recounts the cells, so the add cell
						// comes back when the count drops below three.
						SelectedPhotoAdapter.this.notifyDataSetChanged();
					}
				});
			} else if (viewType == 1) {
				photoViewHolder.itemView.findViewById(R.id.photo_remove).setVisibility(View.GONE);
				((ImageView) photoViewHolder.itemView.findViewById(R.id.photo_image)).setOnClickListener(new View.OnClickListener()
				{
					@Override // android.view.View.OnClickListener
					public final void onClick(View view)
					{
						FeedbackPhotoPickerView.this.callback.onAddPhotoClick();
					}
				});
			}
			return photoViewHolder;
		}
	}

	public FeedbackPhotoPickerView(@NonNull Context context, @Nullable AttributeSet attributeSet)
	{
		super(context, attributeSet);
		// The two-argument constructor is the one used when the view is inflated from XML, so the
		// layout manager and adapter are set up there.
		setLayoutManager(new LinearLayoutManager(getContext(), HORIZONTAL, false));
		SelectedPhotoAdapter photoAdapter = new SelectedPhotoAdapter();
		this.photoAdapter = photoAdapter;
		setAdapter(photoAdapter);
	}
}
