/*
 * Stand-in for the browser's applet host, not a browser: a frame that creates the applet, gives it
 * an AppletStub whose code base is the system's address, and calls init() and start().
 * The address is the setting "ospwp.system" (default: this machine's loopback).
 */
package host;

import com.sec.ospwp.main.AppLogin;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

@SuppressWarnings("removal")
public class AppletHost implements AppletStub {

	private final URL m_codeBase;

	public AppletHost(String systemAddress) throws MalformedURLException {
		m_codeBase = new URL("http://" + systemAddress + "/");
	}

	/** Opens the frame with the applet started in it. */
	public static AppLogin open(String systemAddress) throws Exception {
		final AppLogin applet = new AppLogin();
		applet.setStub(new AppletHost(systemAddress));
		SwingUtilities.invokeAndWait(() -> {
			JFrame frame = new JFrame("Personal Web Page");
			frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
			frame.add(applet);
			applet.init();
			applet.start();
			frame.pack();
			frame.setSize(820, 660);
			frame.setVisible(true);
		});
		return applet;
	}

	public static void main(String[] args) throws Exception {
		open(System.getProperty("ospwp.system", "127.0.0.1"));
	}

	public boolean isActive() { return true; }
	public URL getDocumentBase() { return m_codeBase; }
	public URL getCodeBase() { return m_codeBase; }
	public String getParameter(String name) { return null; }
	public AppletContext getAppletContext() { return null; }
	public void appletResize(int width, int height) {}
}
