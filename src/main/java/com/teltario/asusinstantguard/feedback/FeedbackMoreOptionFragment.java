/*
 * Base for single-choice option screens. A subclass supplies a layout and fills items with
 * FeedbackFragment.FeedbackItem entries. The base turns each item's text resource into a one-line
 * row and shows the check icon on the row whose value matches the "selected_value" argument. Taps
 * come back to onItemClick with the row index, which subclasses use as an index into items.
 */
package com.teltario.asusinstantguard.feedback;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.teltario.asusinstantguard.BaseFragment;
import com.teltario.asusinstantguard.InsetsAndCornerAdapter;

import java.util.ArrayList;

import org.strongswan.android.R;

public abstract class FeedbackMoreOptionFragment extends BaseFragment
        implements ListOneLineAdapter.OnItemClickListener
{
	/**
	 * Filled only by loadItems. Row i of the adapter is items[i], and onItemClick relies on that.
	 */
	public ArrayList items;
	/**
	 * Bundle.getString with a default never returns null here, so the equals call below needs no
	 * null check.
	 */
	public String selectedValue = "";

	public abstract int getLayoutId();

	public abstract void loadItems();

	@Override
	public void onItemClick(int i)
	{
	}

	/**
	 * The argument is read before the rows are built, and loadItems runs before the loop, because
	 * both are used to mark the selected row.
	 */
	@Override
	public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle)
	{
		if (getArguments() != null && getArguments().containsKey("selected_value")) {
			this.selectedValue = getArguments().getString("selected_value", "");
		}
		View view = layoutInflater.inflate(getLayoutId(), viewGroup, false);
		loadItems();
		// Every subclass layout must contain a recycler_view, because the cast and
		// setLayoutManager assume it exists.
		RecyclerView recyclerView = (RecyclerView)view.findViewById(R.id.recycler_view);
		recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
		ListOneLineAdapter listOneLineAdapter = new ListOneLineAdapter();
		ArrayList arrayList = new ArrayList();
		for (int i = 0; i < this.items.size(); i++) {
			Context context = getContext();
			int resourceId = ((FeedbackFragment.FeedbackItem) this.items.get(i)).textResId;
			ListOneLineAdapter.ListData listData = new ListOneLineAdapter.ListData();
			listData.showIcon = false;
			listData.text = context.getResources().getString(resourceId);
			arrayList.add(listData);
			// For example, a selected_value of "5GHz" in the band list shows the icon only on row
			// 1. A value that matches no item shows no icon.
			if (this.selectedValue.equals(((FeedbackFragment.FeedbackItem) this.items.get(i)).value)) {
				listData.showIcon = true;
			}
		}
		listOneLineAdapter.items = arrayList;
		listOneLineAdapter.listener = this;
		recyclerView.setAdapter(listOneLineAdapter);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle bundle)
	{
		super.onViewCreated(view, bundle);
		Toolbar toolbar = (Toolbar)view.findViewById(R.id.toolbar);
		// The toolbar is optional here, although subclasses that look it up unconditionally
		// require it in their layouts.
		if (toolbar != null) {
			ViewCompat.setOnApplyWindowInsetsListener(toolbar, new InsetsAndCornerAdapter(4));
		}
	}
}
