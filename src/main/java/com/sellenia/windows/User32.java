/*
 * Loads User32 through an interface proxy held in INSTANCE, giving window lookup by class or title
 * and message sending to a window handle.
 */
package com.sellenia.windows;

import com.sun.jna.Library;
import com.sun.jna.Native;
import com.sun.jna.NativeLong;
import com.sun.jna.Pointer;
import com.sun.jna.WString;

public interface User32 extends Library
{
    public static User32 INSTANCE = (User32) Native.loadLibrary ("User32", User32.class);

    public Pointer FindWindowW(WString lpClassName, WString lpWindowName);
    public NativeLong SendMessageW(Pointer hWnd, int Msg, int wParam, NativeLong lParam );

}
