/*
 * Shows getLanguages in a RecyclerView and handles a row tap: the holder finds its adapter through
 * LanguageItemBinding, saves the row's code under SELECTED_LANGUAGE_CODE in the default shared
 * preferences, shows the progress bar, disables every row and recreates the host activity 750 ms
 * later. The MainActivity2 kept by attachContext hides its toolbar while this fragment is resumed
 * and shows it again on pause. Its back handling serves the close icon, and onDetach clears it.
 */
package com.teltario.asusinstantguard;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * Language picker. Choosing a row saves its code and recreates the activity. The host must be
 * MainActivity2; the cast in attachContext throws ClassCastException otherwise.
 */
public class LanguageListFragment extends BaseFragment
{
    /**
     * One row: name is shown as it is, code is what a tap saves; the system language row saves an
     * empty code.
     */
    public static class Lang
    {
        public final String name;
        public final String code;

        public Lang(String name, String code)
        {
            this.name = name;
            this.code = code;
        }
    }
    public ProgressBar progressBar;

    /**
     * Marker type with no methods; LanguageItemBinding implements it.
     */
    public interface OnClickListener
    {
    }

    /**
     * Non-null only between attachContext and onDetach; onPause and onResume rely on it.
     */
    public MainActivity2 activity;

    @Override
    public final void attachContext(Context context)
    {
        // Also sets BaseFragment's hostActivity, which getLanguages and the row click use.
        hostActivity = (FragmentActivity) context;
        this.activity = (MainActivity2) context;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle inState)
    {
        return inflater.inflate(R.layout.recycler_view, container, false);
    }

    @Override
    public final void onDetach()
    {
        super.onDetach();
        activity = null;
    }

    @Override
    public final void onPause()
    {
        super.onPause();
        // Pairs with onResume, so the toolbar comes back whenever this fragment leaves the
        // foreground.
        activity.setToolbarVisible(true);
    }

    @Override
    public final void onResume()
    {
        super.onResume();
        activity.setToolbarVisible(false);
    }

    /**
     * List order is row order, since adapter positions index straight into this list; only the
     * first name comes from resources, the rest are fixed strings.
     */
    public static ArrayList<Lang> getLanguages(Context context)
    {
        ArrayList<Lang> languages = new ArrayList<>();
        languages.add(new Lang(context.getString(R.string.system_language), "")); // System Language
        languages.add(new Lang("English", "en"));
        languages.add(new Lang("繁體中文", "zh-tw"));
        languages.add(new Lang("简体中文", "zh-cn"));
        languages.add(new Lang("Čeština", "cs")); // Czech language.
        languages.add(new Lang("Dansk", "da"));
        languages.add(new Lang("Deutsch", "de"));
        languages.add(new Lang("Español", "es"));
        languages.add(new Lang("Suomi", "fi"));
        languages.add(new Lang("Français", "fr"));
        languages.add(new Lang("Magyar", "hu"));
        languages.add(new Lang("Italiano", "it"));
        languages.add(new Lang("日本語", "ja"));
        languages.add(new Lang("한국어", "ko"));
        languages.add(new Lang("Norsk", "no"));
        languages.add(new Lang("Nederlands", "nl"));
        languages.add(new Lang("Polski", "pl"));
        languages.add(new Lang("Português", "pt"));
        languages.add(new Lang("Português (Brasil)", "pt-br")); // BR = Brazil
        languages.add(new Lang("P\u0443\u0441\u0441\u043a\u0438\u0439", "ru"));
        languages.add(new Lang("Svenska", "sv"));
        languages.add(new Lang("ภาษาไทย", "th"));
        languages.add(new Lang("Türkçe", "tr"));
        languages.add(new Lang("Українська", "uk")); // Ukrainian
        languages.add(new Lang("Română", "ro"));
        languages.add(new Lang("Slovenščina", "sl"));
        languages.add(new Lang("Tiếng Việt", "vi")); // Vietnam
        return languages;
    }

    @Override
    public final void onViewCreated(View view, Bundle inState)
    {

        super.onViewCreated(view, inState);
        Toolbar toolbar = view.findViewById(R.id.toolbar2);
        toolbar.setNavigationIcon(R.drawable.ic_settings_close);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                    // Close goes through the activity's back handling.
                    activity.onBackPressed();
            }
        });
        toolbar.setTitle(R.string.language_settings);

        progressBar = view.findViewById(R.id.progressBar);

        final ArrayList<Lang> languages = getLanguages(hostActivity);

        RecyclerView recyclerView = view.findViewById(org.strongswan.android.R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(new LanguageListAdapter(languages));
    }

    public class LanguageListAdapter extends RecyclerView.Adapter<LanguageListAdapter.ViewHolder>
    {
        public final ArrayList<Lang> languages;
        /**
         * Cleared after a tap; onBindViewHolder copies it to every row, so no second choice can be
         * made before the recreate.
         */
        public boolean enabled = true;

        // Provide a direct reference to each of the views within a data item
        // Used to cache the views within the item layout for fast access
        public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
        {
            public TextView nameText;
            /**
             * Gives the click the adapter whose list its position indexes.
             */
            public LanguageItemBinding listener;

            public ViewHolder(View itemView)
            {
                super(itemView);
            }

            @Override
            public final void onClick(View view)
            {
                LanguageListAdapter adapter = listener.adapter;
                // The holder's current position in this adapter picks the language, so a recycled
                // holder reads its present row.
                Lang lang = adapter.languages.get(getBindingAdapterPosition());
                final LanguageListFragment fragment = LanguageListFragment.this;
                // apply() writes in the background, but the in-memory preferences hold the new
                // code at once, before the delayed recreate.
                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(fragment.hostActivity).edit();
                editor.putString("SELECTED_LANGUAGE_CODE", lang.code);
                editor.apply();
                fragment.progressBar.setVisibility(View.VISIBLE);
                // restart the activity after a short delay
                fragment.progressBar.postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // recreate() rebuilds the host activity, and this fragment with it.
                        fragment.hostActivity.recreate();
                    }
                }, 750);
                adapter.enabled = false;
                // Rebinds every row so the disabled flag reaches the ones on screen.
                adapter.notifyItemRangeChanged(0, adapter.languages.size());
            }
        }

        public LanguageListAdapter(ArrayList<Lang> languages)
        {
            this.languages = languages;
        }

        @Override
        public final ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            Context context = parent.getContext();
            LayoutInflater inflater = LayoutInflater.from(context);

            // Only text1 of the two-line layout is filled.
            View view = inflater.inflate(R.layout.two_line_list_item, parent, false);
            LanguageItemBinding listener = new LanguageItemBinding(this);
            // Return a new holder instance
            ViewHolder viewHolder = new ViewHolder(view);
            viewHolder.nameText = view.findViewById(R.id.text1);
            viewHolder.listener = listener;
            // set on click listener
            view.setOnClickListener(viewHolder);
            return viewHolder;
        }

        @Override
        public final void onBindViewHolder(ViewHolder holder, int position)
        {
            // Applied on each bind, so recycled rows follow the current flag.
            holder.itemView.setEnabled(enabled);
            Lang lang = languages.get(position);
            // set name text
            holder.nameText.setText(lang.name);
        }

        @Override
        public final int getItemCount()
        {
            return languages.size();
        }

    }

}
