/*
 * Runnable that notifies a journal wrapper's listeners when kind is 0, and otherwise its
 * tag-change observers.
 */
package com.talraria.app.feature.journals;

public final class JournalWrapperTask
	implements Runnable
{
	public final int kind;
	public final JournalDictionary.JournalWrapper wrapper;

	@Override
	public final void run()
	{
		switch (kind)
		{
			// Listener notification is a static helper taking the wrapper.
			case 0: JournalDictionary.JournalWrapper.notifyListeners(wrapper); break;
			default: wrapper.notifyTagChanged();
		}
	}

	public JournalWrapperTask(JournalDictionary.JournalWrapper wrapperInstance, int code)
	{
		this.kind = code;
		wrapper = wrapperInstance;
	}
}
