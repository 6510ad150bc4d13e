package general;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Properties;

/** The class AppletFrame allows you to run an applet as an application. It sets all the necessary stubs.
 * To the user of a GUI component written as an applet, the AppletFrame is completely invisible.
 * Additionally, you will have a "File -> Quit" menu to exit the AppletFrame.
 */
public class AppletFrame
	extends Frame
	implements ActionListener, AppletStub, AppletContext {

	/**
	 * Serves as both stub and context for the single applet it holds.
	 */
	private Properties properties;

	private Hashtable streams = new Hashtable();
	
	
	/**
	 * contructor for the AppletFrame. sets all the Stubs of the Applet passed and packs and shows it.
	 * @param app the applet to show
	 * @param parameter a Properties heap containing the key-value pairs equivalent to the <applet></applet> methods.
	 */
	
	public AppletFrame(Applet app, Properties parameter) {
		// parameter must not be null, because getParameter reads from it without checking.
		properties = parameter;
		
		// The stub is set before init, so getParameter and getCodeBase already work inside init.
		app.setStub(this);
		
		this.add(app);

		MenuItem quitMI = new MenuItem("Quit");
		quitMI.addActionListener(this);

		Menu fileMenu = new Menu("File");
		fileMenu.add(quitMI);

		MenuBar menuBar = new MenuBar();
		menuBar.add(fileMenu);
		this.setMenuBar(menuBar);

		// The frame is packed and shown before init runs, so its size comes from the applet as it
		// is before init.
		this.pack();
		this.setVisible(true);
		
		app.init();
		app.start();
	}

	/**
	 * @param url
	 * @return The audio clip
	 * @see java.applet.AppletContext#getAudioClip(java.net.URL)
	 */
	public AudioClip getAudioClip(URL url) {
		// There is no audio. getApplet and getApplets also return null, so callers must handle
		// null.
		return null;
	}

	/**
	 * @param url
	 * @return The image
	 * @see java.applet.AppletContext#getImage(java.net.URL)
	 */
	public Image getImage(URL url) {
		return getToolkit().getImage(url);
	}

	/**
	 * @param s
	 * @return The Applet
	 * @see java.applet.AppletContext#getApplet(java.lang.String)
	 */
	public Applet getApplet(String s) {
		return null;
	}

	/**
	 * @return The applet enumeration
	 * @see java.applet.AppletContext#getApplets()
	 */
	public Enumeration getApplets() {
		return null;
	}

	/**
	 * @param url
	 * @see java.applet.AppletContext#showDocument(java.net.URL)
	 */
	public void showDocument(URL url) {
	}

	/**
	 * @param url
	 * @param s
	 * @see java.applet.AppletContext#showDocument(java.net.URL, java.lang.String)
	 */
	public void showDocument(URL url, String s) {

	}

	/**
	 * @param key
	 * @param stream the stream to keep under key, null removes it
	 * @see java.applet.AppletContext#setStream(java.lang.String, java.io.InputStream)
	 */
	public void setStream(String key, InputStream stream) {
		// A null stream removes the key, and any other stream replaces the one stored under it.
		if(stream==null) streams.remove(key);
		else streams.put(key, stream);
	}

	/**
	 * @param key
	 * @return The stream kept under key
	 * @see java.applet.AppletContext#getStream(java.lang.String)
	 */
	public InputStream getStream(String key) {
		return (InputStream) streams.get(key);
	}

	/**
	 * @return The keys of all streams
	 * @see java.applet.AppletContext#getStreamKeys()
	 */
	public Iterator getStreamKeys() {
		return streams.keySet().iterator();
	}

	/**
	 * @param status The status
	 * @see java.applet.AppletContext#showStatus(java.lang.String)
	 */
	public void showStatus(String status) {
		// Status text goes to standard output instead of a status bar.
		System.out.println("Status : " + status);
	}

    /* (non-Javadoc)
	 * @see java.applet.AppletStub#getCodeBase()
	 */
	public URL getCodeBase() {
		try {
			// Both code base and document base are the working directory, so relative resources
			// resolve against where the JVM was started.
			return new URL("file:./");
		} catch (MalformedURLException e) {
			return null;
		}
	}

	/* (non-Javadoc)
	 * @see java.applet.AppletStub#isActive()
	 */
	public boolean isActive() {
		// The applet is always reported as active, including after Quit is chosen.
		return true;
	}

	/* (non-Javadoc)
	 * @see java.applet.AppletStub#getDocumentBase()
	 */
	public URL getDocumentBase() {
		try {
			return new URL("file:./");
		} catch (MalformedURLException e) {
			return null;
		}
	}

	/**
	 * @param paramName Tag name of the parameter
	 * @return The parameter value
	 */
	public String getParameter(String paramName) {
		return properties.getProperty(paramName);
	}
	/**
	 * @return The applet's context
	 */
	public AppletContext getAppletContext() {
		return this;
	}

	/**
	 * @param x Width
	 * @param y Height
	 * @see java.applet.AppletStub#appletResize(int, int)
	 */
	public void appletResize(int x, int y) {
	}

	/**
	 * @param evt
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent evt) {
		// Quit ends the whole JVM without calling the applet's stop or destroy.
		System.exit(0);
	}


}
