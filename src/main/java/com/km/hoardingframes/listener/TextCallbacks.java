/*
 * Callbacks for a text being added, and for a given text removed.
 */
package com.km.hoardingframes.listener;

import com.km.hoardingframes.utils.TextObject;

public interface TextCallbacks {
    public void onTextAdded();

    public void onTextRemoved(TextObject text);
}
