/*
 * Classifies one touch gesture at a time from the events a view passes to processTouchEvent.
 * ACTION_DOWN records the start point and time, and ACTION_UP compares the end against the start
 * to choose a swipe direction or a tap. After each completed gesture, observers are notified and
 * read the result through getSwipeDirection and getIsTap.
 */
package de.fenvovex.thankslocals.util;

import android.support.v4.view.MotionEventCompat;
import android.view.MotionEvent;

import java.util.Date;
import java.util.Observable;

public class TouchEventRecorder extends Observable {

    public enum SwipeDirection{
        UP, DOWN, NONE, LEFT, RIGHT
    }

    enum State{
        RECORDING, IDLE
    }

    /**
     * Wall-clock time of the ACTION_DOWN event. dt is measured in milliseconds from it.
     */
    private Date startTime;
    private State state = State.IDLE;
    private float startX = 0;
    private float startY = 0;

    /**
     * Results of the last completed gesture. They keep their values until the next ACTION_UP.
     */
    private SwipeDirection dir = SwipeDirection.NONE;
    private boolean isTap = false;

    public boolean getIsTap(){
        return isTap;
    }

    public SwipeDirection getSwipeDirection(){
        return dir;
    }

    private boolean isClick(float dx, float dy, float dt){
        return dt < 200;
    }

    /**
     * A swipe needs dt under 1000 ms and movement over 15 px on at least one axis. The larger axis
     * picks the direction, ties go to the vertical branch, and screen y grows downward, so a
     * negative dy means UP. For example, dx=40, dy=-10, dt=300 gives RIGHT, and dx=-20, dy=20
     * gives DOWN.
     */
    private SwipeDirection isSwipe(float dx, float dy, float dt){
        //case good parameters
        if(dt<1000 & (Math.abs(dx) > 15 || Math.abs(dy) > 15)){
            if(Math.abs(dx) > Math.abs(dy)) {
                if(dx>0)
                    return SwipeDirection.RIGHT;
                else
                    return SwipeDirection.LEFT;
            }
            else{
                if(dy<0)
                    return SwipeDirection.UP;
                else
                    return SwipeDirection.DOWN;
            }
        }
        return SwipeDirection.NONE;
    }

    public boolean processTouchEvent(MotionEvent event){
        int action = MotionEventCompat.getActionMasked(event);

        switch (state){
            case IDLE:
                // Events arriving outside a gesture, such as a MOVE after a cancel, are consumed
                // but otherwise ignored.
                if(action != MotionEvent.ACTION_DOWN)
                    return true;
                state = State.RECORDING;
                startX = event.getX();
                startY = event.getY();
                startTime = new Date();
                // Returning true for the down event makes the view keep sending the rest of the
                // gesture here.
                return true;
            case RECORDING:
                switch (action){
                    case MotionEvent.ACTION_MOVE:
                        return true;
                    case MotionEvent.ACTION_OUTSIDE:
                        return true;
                    case MotionEvent.ACTION_UP:
                        state = State.IDLE;
                        Date endTime = new Date();
                        float endX = event.getX();
                        float endY = event.getY();
                        float dx = endX - startX;
                        float dy = endY - startY;
                        float dt = endTime.getTime() - startTime.getTime();

                        dir = isSwipe(dx, dy, dt);
                        switch (dir){
                            case NONE:
                                // A slow stationary release is no tap.
                                isTap = isClick(dx, dy, dt);
                                break;
                            default:
                                isTap = false;
                                break;
                        }

                        // Observable skips notification unless setChanged is called first.
                        setChanged();
                        notifyObservers();

                        return true;
                    // A cancelled gesture ends, so the next DOWN starts a new one.
                    case MotionEvent.ACTION_CANCEL:
                        state = State.IDLE;
                        return false;
                    // Other actions return false and keep recording until the next UP.
                    default:
                        return false;
                }
        }

        return false;
    }
}
