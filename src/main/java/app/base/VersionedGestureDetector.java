/*
 * Turns raw touch events into drag, fling and pinch-scale callbacks on one OnGestureListener, with
 * the variant chosen by the running API level. newInstance builds one of three nested detectors,
 * each extending the one before it. CupcakeDetector owns the drag state machine and velocity
 * tracking. EclairDetector works out which pointer index to read before delegating to it.
 * FroyoDetector first feeds every event to a ScaleGestureDetector. The subclasses change behaviour
 * only through getActiveX/getActiveY and by running work before the super call, so all drag and
 * fling logic stays in one place.
 */
package app.base;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

/** Touch handling that picks its implementation by the running API level. */
public abstract class VersionedGestureDetector {
  /** Receives drag, scale and fling callbacks. */
  public interface OnGestureListener {
    /**
     * Offsets since the last reported position, in pixels; the first call after the slop is
     * crossed carries the whole distance moved since the down event.
     */
    void onDrag(float dx, float dy);

    void onScale(float scaleFactor, float focusX, float focusY);

    /**
     * Velocities arrive negated from the tracker's reading, in pixels per second, so a finger
     * moving left gives a positive velocityX.
     */
    void onFling(float startX, float startY, float velocityX, float velocityY);
  }

  // gesture listener
  OnGestureListener listener;

  public static VersionedGestureDetector newInstance(Context context, OnGestureListener listener) {
    final int sdkVersion = Build.VERSION.SDK_INT;
    // Levels below 5 get single-pointer handling only, levels 5 to 7 add active-pointer tracking,
    // and 8 and above also add pinch scaling.
    VersionedGestureDetector handler = sdkVersion < 5
      ? new CupcakeDetector(context)
      : sdkVersion < 8
        ? new EclairDetector(context)
        : new FroyoDetector(context);
    // The listener is set after construction, so no detector may call it from its constructor.
    handler.listener = listener;
    return handler;
  }

  public abstract boolean onTouchEvent(MotionEvent ev);
  public abstract boolean isScaling();

  /** Single pointer drag and fling handling. */
  private static class CupcakeDetector extends VersionedGestureDetector {
    // last touch position
    float lastTouchX, lastTouchY;
    // whether the touch slop has been exceeded
    private boolean isDragging;
    /**
     * Obtained on each down and recycled on up or cancel, so it is null between gestures; the null
     * checks guard moves or ups that arrive without a down.
     */
    private VelocityTracker velocityTracker;
    // touch slop
    final float touchSlop;
    // minimum fling velocity
    final float minimumVelocity;

    public CupcakeDetector(Context context) {
      final ViewConfiguration configuration = ViewConfiguration.get(context);
      minimumVelocity = configuration.getScaledMinimumFlingVelocity();
      touchSlop = configuration.getScaledTouchSlop();
    }

    // x of the tracked pointer
    float getActiveX(MotionEvent ev) {
      return ev.getX();
    }

    // y of the tracked pointer
    float getActiveY(MotionEvent ev) {
      return ev.getY();
    }

    @Override
    public boolean isScaling() {
      return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
      final int action = ev.getAction();
      switch (action) {
        case MotionEvent.ACTION_DOWN:
          velocityTracker = VelocityTracker.obtain();
          velocityTracker.addMovement(ev);

          lastTouchX = getActiveX(ev);
          lastTouchY = getActiveY(ev);
          isDragging = false;
          break;
        case MotionEvent.ACTION_MOVE: {
          final float x = getActiveX(ev);
          final float y = getActiveY(ev);
          final float dx = x - lastTouchX;
          final float dy = y - lastTouchY;
          if (!isDragging) {
            final float distance = (float) Math.sqrt(dx * dx + dy * dy);
            // The slop is measured from the down position, because lastTouch is not updated until
            // dragging starts. With slop 8, a move of (3,4) gives distance 5 and no drag; a later
            // move of (6,8) gives 10, starts the drag and reports (6,8).
            isDragging = distance >= touchSlop;
          }

          if (isDragging) {
            listener.onDrag(dx, dy);
            lastTouchX = x;
            lastTouchY = y;
            if (velocityTracker != null) {
              // Only movement after the slop is crossed feeds the tracker, besides the down event,
              // so small jitter does not shape the fling speed.
              velocityTracker.addMovement(ev);
            }
          }
          break;
        }
        case MotionEvent.ACTION_UP:
          if (isDragging && velocityTracker != null) {
            lastTouchX = getActiveX(ev);
            lastTouchY = getActiveY(ev);

            velocityTracker.addMovement(ev);
            // A units value of 1000 makes the tracker report pixels per second, the same unit as
            // the scaled minimum fling velocity.
            velocityTracker.computeCurrentVelocity(1000);
            final float vX = velocityTracker.getXVelocity(), vY = velocityTracker.getYVelocity();
            // The faster axis alone decides. With vX=-300, vY=50 and a minimum of 50, max(300,50)
            // passes, and onFling gets (300,-50).
            if (Math.max(Math.abs(vX), Math.abs(vY)) >= minimumVelocity) {
              listener.onFling(lastTouchX, lastTouchY, -vX, -vY);
            }
          }
          if (null != velocityTracker) {
            velocityTracker.recycle();
            velocityTracker = null;
          }
          break;
        case MotionEvent.ACTION_CANCEL:
          if (null != velocityTracker) {
            velocityTracker.recycle();
            velocityTracker = null;
          }
          break;

      }
      return true;
    }
  }

  /** Tracks the active pointer when several pointers are down. */
  @TargetApi(Build.VERSION_CODES.ECLAIR)
  private static class EclairDetector extends CupcakeDetector {
    // active pointer id
    private int activePointerId = -1;
    // active pointer index
    private int activePointerIndex = 0;

    public EclairDetector(Context context) {
      super(context);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
      // Masking strips the pointer index bits so that secondary-pointer actions such as
      // ACTION_POINTER_UP can be matched.
      final int action = ev.getAction() & MotionEvent.ACTION_MASK;
      switch (action) {
        case MotionEvent.ACTION_DOWN:
          activePointerId = ev.getPointerId(0);
          break;
        case MotionEvent.ACTION_CANCEL:
        case MotionEvent.ACTION_UP:
          activePointerId = -1;
          break;
        case MotionEvent.ACTION_POINTER_UP:
          final int pointerIndex = (ev.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
          final int pointerId = ev.getPointerId(pointerIndex);
          if (pointerId == activePointerId) {
            // This was our active pointer going up. Choose a new
            // active pointer and adjust accordingly.
            final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
            activePointerId = ev.getPointerId(newPointerIndex);
            // Resetting the last position to the remaining pointer keeps the next move from
            // reporting a jump equal to the gap between the two fingers.
            lastTouchX = ev.getX(newPointerIndex);
            lastTouchY = ev.getY(newPointerIndex);
          }
      }
      // This runs for every event. After an up or cancel it falls back to pointer id 0.
      // findPointerIndex may return -1, which getActiveX and getActiveY handle by falling back to the primary
      // pointer.
      activePointerIndex = ev.findPointerIndex(activePointerId != -1 ? activePointerId : 0);
      return super.onTouchEvent(ev);
    }

    @Override
    float getActiveX(MotionEvent ev) {
      try {
        return ev.getX(activePointerIndex);
      } catch (Exception ex) {
        return ev.getX();
      }
    }

    @Override
    float getActiveY(MotionEvent ev) {
      try {
        return ev.getY(activePointerIndex);
      } catch (Exception ex) {
        return ev.getY();
      }
    }

  }

  /** Adds pinch scaling. */
  @TargetApi(Build.VERSION_CODES.FROYO)
  private static class FroyoDetector extends EclairDetector {
    private final ScaleGestureDetector.OnScaleGestureListener scaleListener = new ScaleGestureDetector.OnScaleGestureListener() {
      @Override
      public boolean onScale(ScaleGestureDetector detector) {
        // The factor is relative to the previous scale event, because returning true tells the
        // detector to take the current span as its new baseline.
        listener.onScale(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
        return true;
      }

      @Override
      public boolean onScaleBegin(ScaleGestureDetector detector) {
        // Returning true lets the scale gesture proceed; false would stop onScale from being
        // called for this gesture.
        return true;
      }

      @Override
      public void onScaleEnd(ScaleGestureDetector detector) {

      }


    };
    private final ScaleGestureDetector scaleDetector;

    public FroyoDetector(Context context) {
      super(context);
      scaleDetector = new ScaleGestureDetector(context, scaleListener);
    }

    @Override
    public boolean isScaling() {
      return scaleDetector.isInProgress();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
      // The scale detector sees every event before drag handling, so a two-finger pinch can also
      // produce drag callbacks for the active pointer.
      scaleDetector.onTouchEvent(ev);
      return super.onTouchEvent(ev);
    }

  }
  
}
