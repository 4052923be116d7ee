/*
 * Helpers shared by the GUI tests: they write files under the test server's working directory,
 * build base URLs under its /netstorm/ path, walk component trees and poll the open windows.
 * waitFor runs its check on the event thread every 100 ms, so callers must be on another thread.
 * window is built on waitFor.
 */
package com.dorrerio.netstorm.gui.java.client.common;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import javax.swing.SwingUtilities;

import netstorm.server.TestServer;

/** Finds components in the open windows and runs code on the event thread. */
public class Gui
{
  static URL codeBase(String dir) throws Exception
  {
    // The trailing slash makes relative servlet paths such as "../NetstormServlet" resolve beside
    // dir rather than inside its parent.
    return new URL(TestServer.url("/netstorm/" + dir + "/"));
  }

  static File write(String path, String text) throws Exception
  {
    TestServer.start();
    File file = new File(TestServer.wdir(), path);
    // Parent directories are created so that a path into a new run directory, such as
    // webapps/logs/TR4301/testrun.conf, can be written.
    file.getParentFile().mkdirs();
    Files.write(file.toPath(), text.getBytes());
    return file;
  }

  public static <T> List<T> find(Component c, Class<T> type)
  {
    // Pre-order and depth-first: c itself comes first, then each child's subtree in component
    // order, so index picks such as get(4) follow the layout order.
    List<T> found = new ArrayList<T>();
    if(type.isInstance(c))
      found.add(type.cast(c));
    if(c instanceof Container)
      for(Component child : ((Container)c).getComponents())
        found.addAll(find(child, type));
    return found;
  }

  /** The showing window whose title starts with the given text. */
  static Window window(String title) throws Exception
  {
    return waitFor(() -> {
      for(Window w : Window.getWindows())
        if(w.isShowing() && title(w).startsWith(title))
          return w;
      return null;
    });
  }

  static String title(Window w)
  {
    // Windows that are neither Frame nor Dialog count as untitled, so they match only an empty
    // prefix.
    return (w instanceof java.awt.Frame) ? ((java.awt.Frame)w).getTitle() : (w instanceof java.awt.Dialog) ? ((java.awt.Dialog)w).getTitle() : "";
  }

  static <T> T waitFor(Supplier<T> s) throws Exception
  {
    // About ten seconds of tries, 100 ms apart, before the timeout error.
    for(int i = 0; i < 100; i++)
    {
      T[] result = (T[])new Object[1];
      SwingUtilities.invokeAndWait(() -> result[0] = s.get());
      // Both null and Boolean.FALSE mean not ready, so a boolean check can be polled as well as a
      // lookup.
      if(result[0] != null && !Boolean.FALSE.equals(result[0]))
        return result[0];
      Thread.sleep(100);
    }
    throw new AssertionError("timed out");
  }

  static void edt(Runnable r) throws Exception
  {
    // Blocks until r has run; calling it from the event thread itself throws.
    SwingUtilities.invokeAndWait(r);
  }
}
