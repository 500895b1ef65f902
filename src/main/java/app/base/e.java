package app.base;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

/** Touch handling that picks its implementation by the running API level. */
public abstract class e {
  /** Receives drag, scale and fling callbacks. */
  public interface d {
    void a(float dx, float dy);

    void a(float scaleFactor, float focusX, float focusY);

    void a(float startX, float startY, float velocityX, float velocityY);
  }

  // gesture listener
  d a;

  /**
   * Chooses the handler by API level: below 5 it tracks a single pointer, below 8 it follows the
   * active pointer, and from 8 it also handles pinch scaling. The listener is set after
   * construction, so constructors must not call it.
   */
  public static e a(Context context, d listener) {
    final int sdkVersion = Build.VERSION.SDK_INT;
    e handler = sdkVersion < 5
      ? new a_2(context)
      : sdkVersion < 8
        ? new b_2(context)
        : new c_2(context);
    handler.a = listener;
    return handler;
  }

  public abstract boolean a(MotionEvent ev);
  /**
   * Reports whether a scale gesture is in progress. Only the scaling handler can return true.
   */
  public abstract boolean a();

  /** Single pointer drag and fling handling. */
  private static class a_2 extends e {
    // last touch position
    float b, c;
    // whether the touch slop has been exceeded
    private boolean g;
    private VelocityTracker f;
    // touch slop
    final float d;
    // minimum fling velocity
    final float e;

    public a_2(Context context) {
      final ViewConfiguration configuration = ViewConfiguration.get(context);
      e = configuration.getScaledMinimumFlingVelocity();
      d = configuration.getScaledTouchSlop();
    }

    // x of the tracked pointer
    float b(MotionEvent ev) {
      return ev.getX();
    }

    // y of the tracked pointer
    float c(MotionEvent ev) {
      return ev.getY();
    }

    @Override
    public boolean a() {
      return false;
    }

    @Override
    public boolean a(MotionEvent ev) {
      final int action = ev.getAction();
      switch (action) {
        case MotionEvent.ACTION_DOWN:
          f = VelocityTracker.obtain();
          f.addMovement(ev);

          b = b(ev);
          c = c(ev);
          g = false;
          break;
        case MotionEvent.ACTION_MOVE: {
          final float x = b(ev);
          final float y = c(ev);
          final float dx = x - b;
          final float dy = y - c;
          if (!g) {
            // Slop is measured from the down position. The first drag delta therefore includes the
            // slop distance: with a slop of 8, a move of 10 pixels right reports (10, 0).
            final float distance = (float) Math.sqrt(dx * dx + dy * dy);
            // Once the slop is exceeded, this stays true until the next ACTION_DOWN resets it.
            g = distance >= d;
          }

          if (g) {
            a.a(dx, dy);
            b = x;
            c = y;
            // The tracker is null when a move arrives without a preceding down, or after an up or
            // cancel.
            if (f != null) {
              f.addMovement(ev);
            }
          }
          break;
        }
        case MotionEvent.ACTION_UP:
          if (g && f != null) {
            b = b(ev);
            c = c(ev);

            f.addMovement(ev);
            // A unit of 1000 gives velocities in pixels per second.
            f.computeCurrentVelocity(1000);
            final float vX = f.getXVelocity(), vY = f.getYVelocity();
            // A fling fires when the faster axis reaches the minimum velocity. The position passed
            // is the up point, and both velocities are negated.
            if (Math.max(Math.abs(vX), Math.abs(vY)) >= e) {
              a.a(b, c, -vX, -vY);
            }
          }
          // The tracker is recycled on every up, whether or not a drag happened.
          if (null != f) {
            f.recycle();
            f = null;
          }
          break;
        case MotionEvent.ACTION_CANCEL:
          if (null != f) {
            f.recycle();
            f = null;
          }
          break;

      }
      return true;
    }
  }

  /** Tracks the active pointer when several pointers are down. */
  @TargetApi(Build.VERSION_CODES.ECLAIR)
  private static class b_2 extends a_2 {
    // active pointer id
    private int h = -1;
    // active pointer index
    private int i = 0;

    public b_2(Context context) {
      super(context);
    }

    @Override
    public boolean a(MotionEvent ev) {
      // Masking strips the pointer index, so ACTION_POINTER_UP matches for any pointer.
      final int action = ev.getAction() & MotionEvent.ACTION_MASK;
      switch (action) {
        case MotionEvent.ACTION_DOWN:
          h = ev.getPointerId(0);
          break;
        case MotionEvent.ACTION_CANCEL:
        case MotionEvent.ACTION_UP:
          h = -1;
          break;
        case MotionEvent.ACTION_POINTER_UP:
          final int pointerIndex = (ev.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
          final int pointerId = ev.getPointerId(pointerIndex);
          if (pointerId == h) {
            // This was our active pointer going up. Choose a new
            // active pointer and adjust accordingly.
            final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
            h = ev.getPointerId(newPointerIndex);
            b = ev.getX(newPointerIndex);
            c = ev.getY(newPointerIndex);
          }
      }
      // This runs for every event. After an up or cancel it falls back to pointer id 0.
      // findPointerIndex may return -1, which b and c handle by falling back to the primary
      // pointer.
      i = ev.findPointerIndex(h != -1 ? h : 0);
      return super.a(ev);
    }

    @Override
    float b(MotionEvent ev) {
      try {
        return ev.getX(i);
      } catch (Exception ex) {
        return ev.getX();
      }
    }

    @Override
    float c(MotionEvent ev) {
      try {
        return ev.getY(i);
      } catch (Exception ex) {
        return ev.getY();
      }
    }

  }

  /** Adds pinch scaling. */
  @TargetApi(Build.VERSION_CODES.FROYO)
  private static class c_2 extends b_2 {
    private final ScaleGestureDetector.OnScaleGestureListener k = new ScaleGestureDetector.OnScaleGestureListener() {
      @Override
      public boolean onScale(ScaleGestureDetector detector) {
        a.a(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
        return true;
      }

      @Override
      public boolean onScaleBegin(ScaleGestureDetector detector) {
        return true;
      }

      @Override
      public void onScaleEnd(ScaleGestureDetector detector) {

      }


    };
    private final ScaleGestureDetector j;

    public c_2(Context context) {
      super(context);
      j = new ScaleGestureDetector(context, k);
    }

    @Override
    public boolean a() {
      return j.isInProgress();
    }

    @Override
    public boolean a(MotionEvent ev) {
      // The scale detector sees every event before drag handling, so drag callbacks continue
      // during a pinch.
      j.onTouchEvent(ev);
      return super.a(ev);
    }

  }
  
}
