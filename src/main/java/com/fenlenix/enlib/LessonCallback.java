/*
 * Declares the calls a lesson screen can make on its host: navigation and next-button control,
 * result delivery, finishing, refresh, progress and finished queries, and observer registration.
 */
package com.fenlenix.enlib;

import java.util.Observer;

/*
 * Interface for lesson callbacks
 */

public interface LessonCallback
{
    GraphNode getLesson();
    
    void setNavigation(boolean enable, boolean show);

    void showNext();

    void hideNext();

    void setEnabled(boolean enable);

    void setResult(LessonResultListener result);

    void finishLesson();

    void refresh();

    int getProgress();

    boolean isFinished();

    void addObserver(Observer observer);

    void removeObserver(Observer observer);
}
