/*
 * The callback contract for a remaining viewing time lookup, implemented by RemainingTimeCallback.
 */
package com.zalmevex.aptv;

public interface RemainingTimeListener {

    public void onRemainingTime(long remainingMinutes);
}
