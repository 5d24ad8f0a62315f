/*
 * Loads a native library during class initialization and exposes one native window-highlighting
 * call into it.
 */
package jp.fenravia.igoan.client.view;

public class ViewUtilityWin {
    static {
    	try	{
	    	System.loadLibrary("IgoanLib");
    	} catch (Throwable t) {
    		StringBuilder logSb = new StringBuilder().append("Failed to load JNI library.");
    		logSb.append(" file name: IgoanLib.dll");
            System.err.println(logSb.toString());
            t.printStackTrace();
            // Status 0 reports a normal exit to the caller even though the library failed to load.
            System.exit(0);
    	}
    }
    
	/**
	 * ウィンドウを強調表示する。
	 * Windowsだけ有効
	 */
	public static native void highlightWindow(Object window);

}
