package belbefen;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Panel;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.image.ImageProducer;
import java.net.URL;
import java.util.Random;

import javax.sound.midi.MetaEventListener;

public class LightLineRenderer extends Panel implements
    KeyListener,MouseMotionListener,MouseListener, MetaEventListener {

  private long seed = System.currentTimeMillis();

  protected boolean useAudio = false;

  protected final static boolean syncDrawing = true ; 

  /** the Image from where to take the contrast-information from for drawing the lines */
  public Image source;

  /** the image onto which we render */
  public Image canvas;

  /** the gray pixels */
  protected int[] imgpix;

  /** width of the source image */
  protected int imgW;

  /** height of the source image */
  protected int imgH;

  // BEGIN parameters for rendering the lines

  protected int curveLength = 10;

  protected double gradientScale = 14.2/255.0;

  protected double controlScale = 6;

  protected double stepSize = .1;

  protected double initialSpeed = 1.0;

  protected float penWidth = 1.0f;

  protected boolean useSplines = false;

  protected boolean useContrast = false;

  // END parameters ...    

  /** used to hold the rendering */
  private Image offscreen;
  
  /** to be used to pick random numbers */ 
  protected Random rand = new Random();

  protected boolean scaleImage = true;

  protected boolean showOrig = false;

  protected int xOff = 0;

  protected int yOff = 0;

  protected int xOffSave = 0;
  
  protected int yOffSave = 0;

  protected LightCurve c;

  protected int drawIterations=0;

  protected Graphics g;

  protected PlayCurve pc;

  int iterations;

  /** create a renderer with the given image */
  public LightLineRenderer(URL url) { 
    this();
    loadImage(url);
  }

  /** create a renderer */
  public LightLineRenderer() {
    addKeyListener(this);
    addMouseListener(this);
    addMouseMotionListener(this);
  }

  /**
   * how many line-drawing iterations shall be done
   *@return number of iterations
   */
  public int getIterations() {
    return iterations;
  }

  public void setIterations(int s) {
    iterations=s;
  }

  /** should we use the audio-device ? */
  public void setUseAudio(boolean b) {
    if(b) {
      pc=new PlayCurve();
      pc.open();
      pc.addListener(this);
      pc.setTempo(120);
      pc.reset();
      pc.setPointIncrement(pointIncrement);
      useAudio=b;
    } else {
      useAudio=b;
      if(pc!=null) { pc.close(); pc=null; }
    }
  }

  /**
   * are we to use the parameter-heuristic, that choses parameters for the canvas?
   */
  boolean useParameterHeuristic=true;

  /**
   * if we are using audio (and other scanlinebased playing) this number is the basesteps we advance the points
   * until midi-playing will give us a clock-step
   */
  int pointIncrement=12;

  /**
   * are we to use the parameter-heuristic, that choses parameters for the canvas?
   */
  public boolean isUseParameterHeuristic() { return useParameterHeuristic; }

  public void setUseParameterHeuristic(boolean b) { 
    useParameterHeuristic=b;
  }

  public int getPointIncrement() { return pointIncrement;  }

  /**
   * if we are using audio (and other scanlinebased playing) this number is the basesteps we advance the points
   * until midi-playing will give us a clock-step
   */
  public void setPointIncrement(int i) { 
    pointIncrement=i; 
    if(useAudio) pc.setPointIncrement(i);
  }

  /** are we using audio (and other scanlinebased playing) */
  public boolean getUseAudio() { return useAudio; } 

  /** how many points shall a rendered lightcurve have */
  public void setCurveLength(int i) { curveLength = i; }

  /** how many points shall a rendered lightcurve have */
  public int getCurveLength() { return curveLength; }
    
  /**
   * what speed shall a rendered lightcurve start with
   */
  public void setInitialSpeed(double i) { initialSpeed=i; }

  /**
   * what speed shall a rendered lightcurve start with
   */
  public double getInitialSpeed() { return initialSpeed; }
    
  /**
   * how much influence shall the gradient of the underlying image be?
   */
  public void setGradientScale(double d) { gradientScale=d; }

  /**
   * how far shall the position derivates of the curves be scaled?
   */
  public void setControlScale(double d) { controlScale=d; }
  public double getControlScale() { return controlScale; }

  /**
   * how much influence shall the gradient of the underlying image be?
   */
  public double getGradientScale() { return gradientScale; }

  /**
   * how thick shall the curve look like ?
   */
  public void setPenWidth(float f) { penWidth=f; }

  /**
   * how thick shall the curve look like ?
   */
  public float getPenWidth() { return penWidth; }

  /**
   * how big shall the steps be when the curve ventures through the gredient field
   */
  public void setStepSize(double d) { stepSize=d; }
 
  /**
   * how big shall the steps be when the curve ventures through the gredient field
   */
  public double getStepSize() { return stepSize; }

  /**
   * shall the curves use splines or straight line segments?
   */
  public void setUseSplines(boolean b) { useSplines=b; }

  /**
   * shall the curves use splines or straight line segments?
   */
  public boolean getUseSplines() { return useSplines; }

  /**
   * the curves starting point shall be taken  favoring a point of highest contast or gradient between pixels
   *
   */
  public void setUseContrast(boolean b) { useContrast=b; }

  /**
   * the curves starting point shall be taken  favoring a point of highest contast or gradient between pixels
   *
   */
  public boolean getUseContrast() { return useContrast; }

  /** re-seed the randomization machinery */
  public void setSeed(long s) {
    rand.setSeed(s);
  }

  /** load an image using a URL */
  public void loadImage(java.net.URL url) {

    try {

      Object imageContent=url.openConnection().getContent();

      if(imageContent instanceof ImageProducer) {
        System.out.println("% image producer "+imageContent);
        source = createImage((java.awt.image.ImageProducer) imageContent);
      } else if(imageContent instanceof java.awt.Image) {
        source = (java.awt.Image) imageContent;
      }
    } catch (java.net.MalformedURLException e) {
      source=null;
      System.err.println("% Image loading: "+e); 
    } catch (java.io.IOException ioe) {
      source=null;
      System.err.println("% Image loading: "+ioe); 
    } finally {
      if(source!=null) {
        java.awt.MediaTracker tracker = new java.awt.MediaTracker(this);
        tracker.addImage(source,0);

        try {
          tracker.waitForID(0);
        } catch(java.lang.InterruptedException ie) {
          System.err.println("% Interrupted source.");
        }

        System.err.println("% image done: "+source.getWidth(null)+"  "+source.getHeight(null));
        canvas  = createImage(source.getWidth(null),source.getHeight(null));
        System.err.println("% image done. "+canvas);
      }
      loadImage(source);
    }
  }

  /** load the given image and compute its gray pixels */
  public void loadImage(Image img) {
      
      source=img;
      System.out.println("loading image "+source);

      if(source==null) return;

      /* create 8bit-grey image from RGB */
        
      imgW = source.getWidth(null);
      imgH = source.getHeight(null);
      imgpix = new int[imgW*imgH];
      java.awt.image.PixelGrabber pg = new java.awt.image.PixelGrabber(source,0,0,imgW,imgH, imgpix, 0, imgW);

      try { pg.grabPixels(); } 
      catch (java.lang.InterruptedException e) {
        System.err.println("% interrupted waiting for pixels!");
        return;
      }

      if ((pg.getStatus() & java.awt.image.ImageObserver.ABORT) != 0) {
        System.err.println("% image fetch aborted or errored");
        return;
      }

      for(int i=0; i<imgW*imgH; i++) {
        int val= (imgpix[i]);
        imgpix[i]=(((val>>16)&0xff)+((val>>8)&0xff)+(val&0xff))/3;
      } 

      /* choose parameters depending on image size */

      if(useParameterHeuristic) {
        double x = Math.sqrt(imgW*imgH);
        setIterations( (int) (2*x) );
        setCurveLength( getIterations() );
        setPenWidth ( (float) x/1000.0f );
        setInitialSpeed( .1 );
        setPointIncrement(12);
      }

  }

  public void clear(){
    if(source!=null) {
      System.err.println("% source image: "+source);
      canvas  = createImage(source.getWidth(null),source.getHeight(null));
      System.err.println("% canvas image done. "+canvas);
    }
    if(useAudio) pc.reset();
    if(canvas!=null) {
      g=canvas.getGraphics();
      g.setColor(java.awt.Color.lightGray);
      g.fillRect(0, 0, canvas.getWidth(null),canvas.getHeight(null));
    }
  }

  /** do all rendering into canvas */
  public void render(int number) {

    /* draw on canvas */
      
    boolean drawQuick=true;

    if(g==null) g = canvas.getGraphics();
           
    ((java.awt.Graphics2D) g).setStroke(new java.awt.BasicStroke(penWidth));
           
    for(int i=0; i<iterations; i++) { 
    
      int st_x=1; 
      int st_y=1;
        
      /* choose a start point */
      if(useContrast) 
      for(boolean filled=false; !filled;) {
          
        st_x=(int) ((source.getWidth(null)-10)*rand.nextDouble())+5;
        st_y=(int) ((source.getHeight(null)-10)*rand.nextDouble())+5;
              
        double dx=(imgpix[st_y*imgW+(st_x+1)]-imgpix[st_y*imgW+(st_x-1)])/255.0;
        double dy=(imgpix[(st_y+1)*imgW+st_x]-imgpix[(st_y-1)*imgW+st_x])/255.0;
          /* beware if the derivatives are small, we may take poison spots !!! */
        double r=abs(dx)>abs(dy)?abs(dx):abs(dy);
        filled=(r>rand.nextDouble())&(    (imgpix[st_y*imgW+st_x]/255.0)   < rand.nextDouble());
      }
      else
      while(    (imgpix[  (st_x=(int) ((source.getWidth(null)-10)*rand.nextDouble())+5)
            +   imgW*(st_y=(int) ((source.getHeight(null)-10)*rand.nextDouble())+5)] /255.0 
        > Math.sqrt(rand.nextDouble())   )) {  }

      double angle=2*Math.PI*rand.nextDouble();
                
      /* render curves */
          
      c= new LightCurve(i,source,imgpix,st_x,st_y, angle, curveLength, drawQuick);
      c.setUseSplines(useSplines); 
      c.setInitialSpeed(initialSpeed); 
      c.setControlScale(controlScale); 
      if(drawQuick) { 
        c.setGradientScale(gradientScale); 
        c.setStepSize(stepSize); 
      } else {
        c.setGradientScale(81.4/255.0); 
        c.setStepSize(1.1); 
      }
      c.computeAll();
      if(useAudio){ 
        pc.addCurve(c); 
        drawIterations=0;
        pc.play();
        if(drawIterations<curveLength) c.draw(g,drawIterations,curveLength);
      } else { 
        c.draw(g,curveLength);
        repaint();
      } /* show it */

    } // loop

    System.out.println("% The curves are done.");
  } 

  /** called by the midi-device */
  public void meta(javax.sound.midi.MetaMessage m) {
    byte[]data=m.getData();

    /*
     * encode as pairs of TWO bytes
     *   - curve-number
     *   - curve-point
     */

    if(data.length==4) {

      if(g==null) g = canvas.getGraphics();
          
      if( (g!=null)
        &  (c.number==((0xff&data[0])<<8)+(0xff&data[1]))
        )
      {  /* draw a piece of the curve */

        int endDraw= ((0xff&data[2])<<8) + (0xff&data[3]);

        c.draw(g,drawIterations,endDraw);
        drawIterations=endDraw;
        repaint();
      } else System.out.println("Numer missmatch! "
          +c.number+" vs "+((data[0]<<8)+data[1])
        );
    }

    if(m.getType() == 47) {
      pc.meta(m); 
    }

  }

  public void invalidate() {
    super.invalidate();
    offscreen = null;
  }

  public void update(Graphics g) { paint(g); }

  public void paint(Graphics g) {
    if (offscreen==null) offscreen = createImage(getSize().width,getSize().height);

    Graphics goff = offscreen.getGraphics();
    Dimension d = this.getSize();

    if(canvas==null) this.clear();

    goff.setColor(Color.white);
    goff.fillRect(0,0, d.width, d.height);

    int imwref = showOrig ? d.width/2 : d.width;
    int imhref = d.height;

    if(xOff<imwref-imgW) xOff=imwref-imgW;
    if(yOff<imhref-imgH) yOff=imhref-imgH;
    if(xOff>0) xOff=0;
    if(yOff>0) yOff=0;

    if( ((float) imwref)/imhref > ((float)imgW)/imgH ) imwref=(int) (imgW*((float) imhref)/imgH);
    else imhref=(int) (imgH*((float) imwref)/imgW);

    int yyOrig=0,xxOrig=0;

    if(scaleImage) {

      yyOrig = imhref < d.height ? (d.height- imhref)/2 : 0;

      if(showOrig) {
        xxOrig = imwref < d.width/2 ? (d.width/2-imwref)/2 : 0;
      } else {
        xxOrig = imwref < d.width ? (d.width-imwref)/2 : 0;
      }

      goff.drawImage(canvas,xxOrig,yyOrig, imwref,imhref,null);

    } else {

      yyOrig = imgH < d.height ? (d.height- imgH)/2 : 0;

      if(showOrig) {
        xxOrig = imgW < d.width/2 ? (d.width/2-imgW)/2 : 0;
      } else {
        xxOrig = imgW < d.width ? (d.width-imgW)/2 : 0;
      }
  
      goff.drawImage(canvas,xOff+xxOrig,yOff+yyOrig,null);

    }

    if(showOrig) {
      if(scaleImage) {
        goff.drawImage(source,d.width/2+1+xxOrig,yyOrig,imwref,imhref,null);
      } else {
        goff.setClip( d.width/2+1, 0, d.width/2, d.height);
        goff.drawImage(source,d.width/2+1+xOff+xxOrig,yOff+yyOrig,null);
      }
    }

    g.drawImage(offscreen,0,0,null);
  }

  /** absolute value */
double abs(double x) { if(x>=0) return x; else return (-x); }

  public void keyPressed(java.awt.event.KeyEvent e) { 
        if(e.getKeyChar()=='s') { scaleImage=!scaleImage; repaint(); }
        if(e.getKeyChar()=='o') { showOrig=!showOrig; repaint();  }
        if(e.getKeyChar()=='a') { setUseAudio(   !useAudio ); repaint();  }
  }
  public void keyTyped(java.awt.event.KeyEvent e) { }
  public void keyReleased(java.awt.event.KeyEvent e) {  }
       
  public void mouseClicked(java.awt.event.MouseEvent e) {  }
  public void mousePressed(java.awt.event.MouseEvent e) {  
    xOffSave=e.getX(); yOffSave=e.getY();
  }
  public void mouseReleased(java.awt.event.MouseEvent e) { }
  public void mouseEntered(java.awt.event.MouseEvent e) { }
  public void mouseExited(java.awt.event.MouseEvent e) { }
  public void mouseDragged(java.awt.event.MouseEvent e) {
    xOff+=e.getX()-xOffSave;
    yOff+=e.getY()-yOffSave;
    xOffSave=e.getX(); yOffSave=e.getY();
    repaint();
  }
  public void mouseMoved(java.awt.event.MouseEvent e) { }


  /** allow parsing of command args */
  public void parseArgs(String[]args) {
    LightLineRenderer r = this;

    for(int i=0; i<args.length-1; ) {
      System.out.println("Found "+args[i]);
      if(args[i].equals("-s"))      { r.setUseSplines(true); r.setControlScale(new Double(args[i+1])); i+=2; }
      else if(args[i].equals("-c")) { r.setUseContrast(true); i++; }
      else if(args[i].equals("-i")) { iterations  = new Integer(args[i+1]); i+=2; }
      else if(args[i].equals("-l")) { r.setCurveLength(  new Integer(args[i+1]) ); i+=2; }
      else if(args[i].equals("-g")) { r.setGradientScale(  new Double(args[i+1]) ); i+=2; }
      else if(args[i].equals("-k")) { r.setStepSize(  new Double(args[i+1]) ); i+=2; }
      else if(args[i].equals("-v")) { r.setInitialSpeed (  new Double(args[i+1]) ); i+=2; }
      else if(args[i].equals("-r")) { seed=  new Long(args[i+1]).longValue(); i+=2; }
      else if(args[i].equals("-p")) { r.setPenWidth(  new Float (args[i+1]) ); i+=2; }
      else if(args[i].equals("-a")) { 
        int pi = new Integer (args[i+1]).intValue() ;
          r.setUseAudio(true);
          r.setPointIncrement(pi);
          i+=2; 
      } else if(args[i].equals("-aw")) { 
        int pi = new Integer (args[i+1]).intValue() ;
          r.setUseAudio(true);
          r.setPointIncrement(pi);
          r.pc.setWeightedAccTimes(true);
          i+=2; 
      } else { System.out.println("could not handle "+args[i]); i++; }

    } 
    System.out.println("% random seed is: "+seed);
    r.setSeed(seed);
      
  }

}
