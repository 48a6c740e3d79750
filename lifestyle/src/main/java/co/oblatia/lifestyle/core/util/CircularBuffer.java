/*
 * Keeps the most recent entries in a fixed-size ring, overwriting the oldest once full, and
 * returns them oldest first. add and getAllLines share one private lock.
 */
package co.oblatia.lifestyle.core.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class CircularBuffer<T> {

  private final int length;
  private final Object[] buffer;
  private final Object lock = new Object();
  private int nextIndex = 0;
  private boolean fullBuffer = false;

  public CircularBuffer(int bufferLength) {
    length = bufferLength;
    buffer = new Object[length];
  }

  public void add(T line) {
    synchronized (lock) {
      buffer[nextIndex] = line;
      nextIndex += 1;
      // The first wrap marks the buffer full for good; from then on nextIndex also points at the
      // oldest entry.
      if (nextIndex == length) {
        fullBuffer = true;
        nextIndex = 0;
      }
    }
  }

  /**
   * Get all entries in the correct order. This method waits/blocks till the
   * lock is available for the current thread.
   * 
   * @return list of all entries.
   */
  @SuppressWarnings("unchecked")
  public Collection<T> getAllLines() {
    synchronized (lock) {
      Collection<T> ret;

      if (!fullBuffer) {
        ret = (Collection<T>) getLines(0, nextIndex);
      } else {
        // Reads from the oldest slot to the end, then from the start. With length 3, after adding
        // a, b, c, d the array holds d, b, c with nextIndex 1, which yields b, c, d.
        ret = (Collection<T>) getLines(nextIndex, length);
        ret.addAll((getLines(0, nextIndex)));
      }
      return ret;
    }
  }

  private Collection<T> getLines(int start, int end) {
    List<T> ret = new ArrayList<T>();

    for (int i = start; i < end; i++) {
      @SuppressWarnings("unchecked")
      T line = (T) buffer[i];
      ret.add(line);
    }
    return ret;
  }

}
