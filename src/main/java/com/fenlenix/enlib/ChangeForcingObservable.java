/*
 * Re-declares setChanged in this package so classes here can mark it changed.
 */
package com.fenlenix.enlib;

import java.util.Observable;

public final class ChangeForcingObservable extends Observable {

    @Override
    protected final void setChanged() {
        super.setChanged();
    }
}
