/*
 * Holds one lesson page: parallel lists of image asset paths and captions with one entry per
 * frame, plus the transcript spoken for the whole page.
 */
package com.fenlenix.enlib;

import java.util.ArrayList;

final class PageData {
    final PhotoFragment photoFragment;
    ArrayList images;
    ArrayList captions;
    String transcript;

    private PageData(final PhotoFragment photoFragment) {
        this.photoFragment = photoFragment;
        images = new ArrayList();
        captions = new ArrayList();
        transcript = "";
    }

    PageData(final PhotoFragment photoFragment, final byte b) {
        this(photoFragment);
    }
}
