/*
 * Builds an applet with the line renderer in the center and a bottom panel holding image
 * thumbnails, a sound toggle, a step-size dial and an add-image button. Clicking a thumbnail stops
 * any running render, loads that image into the renderer, and starts a new thread whose run()
 * clears the canvas and renders. The ARGS parameter is split on spaces and passed to the
 * renderer's argument parser during init, before any image is chosen. stop(), mouseClicked and
 * run() share the thread and thread-group fields.
 */
package belbefen;

import general.AppletFrame;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.TextField;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.net.URL;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * A little applet to compute light!
*/
public class LinesAndSoundApplet extends Applet
    implements MouseListener, MouseMotionListener, KeyListener, Runnable {

  private TextField urlInput;  
  ThreadGroup thisThreadGroup;
  Thread thread;

  /** ui-panel at the bottom */ 
  ImageChooser chooser = new ImageChooser();

  /** renderer in the center */
  LightLineRenderer renderer = new LightLineRenderer();

  /** create the applet */
  public LinesAndSoundApplet() {
    super();
    setLayout(new BorderLayout());
    add(chooser,"South");
    add(renderer,"Center");
  }

  public void init() {

    Vector params=new Vector();

    SoundButton noteButton = new SoundButton(68,68);
    chooser.addComponent(noteButton);
    noteButton.addMouseListener(this);

    // Each name is resolved against the code base and waited for under its own MediaTracker id;
    // only images that were neither aborted nor errored become thumbnails.
    String [] imgnames = new String []
      { 
      "circle.jpg",
      "testZ.jpg",
      "testGrad.jpg",
      "rose.jpg",
      "radial.jpg",
      "flowers.jpg",
      "manga.jpg"
  };
       
      MediaTracker mt = new MediaTracker(this);

        for (int i=0; i < imgnames.length; i++) {

          try {
            URL codeBase=getCodeBase();
            URL imgURL  = new URL(codeBase, imgnames[i]);
            Image img = getImage(imgURL);

            if(img!=null) {

              mt.addImage(img,i);
              mt.waitForID(i);

              if ((mt.statusID(i, false) & (MediaTracker.ABORTED | MediaTracker.ERRORED)) != 0) {
                img=null;
              } else {
                chooser.addImage(img);
              }
            }
          } catch(java.net.MalformedURLException mue) {
            System.out.println(mue);
          } catch(java.lang.InterruptedException ie) {
            System.out.println(ie);
        }

      }
        System.out.println("Images done...");

        chooser.addButtonMouseListener(this);

        Dial dial = new Dial(68,68);
      
      chooser.addComponent(dial);
        dial.addMouseMotionListener(this);

    AddButton addButton = new AddButton(68,68);
        chooser.addComponent(addButton);
        addButton.addMouseListener(this);

    // The string is split on single spaces, so "-i 500 -l 200" gives four tokens. parseArgs stops
    // one token before the end, so a trailing flag without a value is not read.
    String argstring=getParameter("ARGS");

    if(argstring!=null) {

      StringTokenizer st= new StringTokenizer(argstring," ");

      while(st.hasMoreTokens()) params.add(st.nextToken());

      Object[] argobjarray = params.toArray();

      String [] args= new String[argobjarray.length];

      for(int i=0; i<argobjarray.length; i++) args[i]= (String) argobjarray[i];

      System.out.print("Parsing args...");

      renderer.parseArgs(args);
      System.out.println("...done.");
      // Switched off after parsing so that loadImage does not overwrite the parsed iterations,
      // curve length, pen width, initial speed and point increment with its size-based choices.
      renderer.setUseParameterHeuristic(false);

    } else {
      renderer.setUseParameterHeuristic(true);
    }

    // The button's pressed state is set to the opposite of the audio flag.
    if(!renderer.getUseAudio()) noteButton.setPressed(true);
    else noteButton.setPressed(false);

  }

  public void addImageFromURL(String urlname) {
    try {
    URL codeBase=getCodeBase();
      URL imgURL  = new URL(codeBase, urlname);
      chooser.addImage( getImage(imgURL) );
    } catch(java.net.MalformedURLException mue) {
      System.out.println(mue);
    }

      chooser.addButtonMouseListener(this);
      validate();
      repaint();  
  }

  private void addTextField() {
    urlInput=new TextField("http://");
    urlInput.addKeyListener(this);
    add(urlInput,"North");
      validate();
      repaint();  
  }

  private void removeTextField() {
    remove(urlInput);
      validate();
      repaint();  
  }

  public void start() {
  System.out.println("Starting");
    thisThreadGroup=Thread.currentThread().getThreadGroup();
    thread=new Thread();
    thisThreadGroup=thread.getThreadGroup();
  }

  /** body of the rendering thread */
  public void run() {
    renderer.clear();
    renderer.render(renderer.getIterations());
 }

  /** get rid of renderer (well, behave rude for now...) */
  public void stop() {
    // Audio is switched off first so the PlayCurve is closed. Iterations is then set to 0, and
    // because render's loop rereads that field on every pass, the loop ends after the current
    // curve. Both values are restored afterwards so the next render uses them.
    boolean audio=renderer.getUseAudio();
      if(audio) renderer.setUseAudio(false);

      int saveI=renderer.getIterations();
      renderer.setIterations(0);

      try { thread.join(); } catch(InterruptedException e) { }

      if(thread!=null) { if(thread.isAlive()) thread.stop(); }
      renderer.setIterations(saveI);
      if(audio) renderer.setUseAudio(true);
  }

  /** link mouse to the buttons */
  public void mouseClicked(MouseEvent e) {
    // The sound button is toggled in mouseReleased, so clicks on it are ignored here. Any source
    // other than an AddButton is cast to ImageButton.
    if(e.getSource() instanceof SoundButton) return;
    if(e.getSource() instanceof AddButton) {
      addTextField();
      return;
    } else {
    stop();
         Image image = ((ImageButton) e.getSource()).getImage();
    renderer.loadImage(image);

      // A new thread in the saved group runs run() for each chosen image.
      thread=new Thread(thisThreadGroup,this);
      thread.start();  
    }
  }

  public void mousePressed(MouseEvent e) {  }

  public void mouseReleased(MouseEvent e)  {
    if(e.getSource() instanceof SoundButton) {
      renderer.setUseAudio(  !renderer.getUseAudio()   );
    }
  }

  public void mouseEntered(MouseEvent e) {  }
  public void mouseExited(MouseEvent e) {  }

  /**
   * Only the dial registers this class for motion events, so the cast holds. A dial value of 0.4
   * gives a step size of 0.5.
   */
  public void mouseDragged(MouseEvent e) {  
    double x = ((Dial) e.getSource()).getValue();
    renderer.setStepSize(0.1+x);
  }
  
  public void mouseMoved(MouseEvent e) {  }

  public void keyPressed(KeyEvent e) {  }
  public void keyReleased(KeyEvent e) {  }

  public void keyTyped(KeyEvent e) { 
    // Enter adds the typed URL, resolved against the code base, as a thumbnail and then removes
    // the input field.
    if(e.getKeyChar()=='\n') { addImageFromURL(urlInput.getText()); removeTextField(); }
  }

  public static void main(String[] args) {
    Properties props = new Properties();
    // Only the first command-line argument is used, as the whole ARGS string, so several options
    // must be passed quoted together, e.g. "-i 500 -l 200".
    if(args.length>0) { props.setProperty("ARGS",args[0]); }
    LinesAndSoundApplet applet = new LinesAndSoundApplet();

    AppletFrame frame = new AppletFrame(applet,props);
    frame.setSize(500, 400);
    frame.validate();
    frame.setTitle("ETUGUES - ETUDES GRADUEES");

  }

}
