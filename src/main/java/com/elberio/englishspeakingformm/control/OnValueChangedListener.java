/*
 * A single-method callback that hands an int value to whoever implements it.
 */
package com.elberio.englishspeakingformm.control;

public interface OnValueChangedListener {

    void onValueChanged(int value);
}
