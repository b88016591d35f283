/*
 * Lets a language row's click reach the adapter whose list it reads.
 */
package com.teltario.asusinstantguard;

public class LanguageItemBinding implements LanguageListFragment.OnClickListener
{
    public final LanguageListFragment.LanguageListAdapter adapter;

    public LanguageItemBinding(LanguageListFragment.LanguageListAdapter adapter)
    {
        this.adapter = adapter;
    }
}
