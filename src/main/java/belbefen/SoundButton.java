/*
 * An AWT panel that draws a speaker icon and acts as an on/off toggle. Each mouse release flips
 * the pressed state, and pressed shows as a sunken frame plus a red bar. Hovering adds a black
 * border.
 */
package belbefen;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Panel;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

public class SoundButton extends Panel implements MouseListener {

    private boolean mouseOver = false;
    private boolean pressed = false;
    /**
     * Triangle vertices, fixed from the constructor size; the xx1/yy1 set sits one pixel up and
     * left so it shows as a white highlight.
     */
    int[] xx1,yy1,xx2,yy2;
    Dimension dimension;

    public SoundButton(int w, int h) {
        // Clamped to 9 so the fractional geometry keeps some room; w = 30, h = 30 gives a triangle
        // at x 10, 18, 18 and y 15, 6, 24.
        if(w<9) w=9;
        if(h<9) h=9;
        dimension = new Dimension(w,h);
        addMouseListener(this);
        setBackground(Color.lightGray);
        int x=dimension.width, y=dimension.height;
        xx1= new int[]{x/3-1,5*x/8-1,5*x/8-1};
        yy1= new int[]{y/2-1,y/5-1,4*y/5-1};
        xx2= new int[]{x/3,5*x/8,5*x/8};
        yy2= new int[]{y/2,y/5,4*y/5};
    }

    public Dimension getMinimumSize() {
        return dimension;
    }

    public Dimension getPreferredSize() {
        return dimension;
    }

    public Dimension getMaximumSize() {
        return dimension;
    }

    public void paint(Graphics g) {
        super.paint(g);
        Dimension size = getSize();
        int x=size.width, y=size.height;
	if (mouseOver) {
            g.setColor(Color.black);
	    g.drawRect(0,0,x-1,y-1);
	  }

        g.setColor(Color.white);
        g.draw3DRect(1,1,x-3,y-3,!pressed);

        // speaker icon: white highlight first, then the dark shape on top
        g.setColor(Color.white);
        g.fillPolygon(xx1,yy1,3);
        // Unlike the triangles, the rectangles and arcs follow the current size, so the two parts
        // can drift apart if the panel is resized.
        g.fillRect(x/4-1,2*y/5-1,3*x/8-1,y/5+1-1);

        g.setColor(Color.darkGray);
    g.fillPolygon(xx2,yy2,3);
	g.fillRect(x/4,2*y/5,3*x/8,y/5+1);
	// Two arcs of widening angle, drawn on the right as sound waves.
	g.drawArc(2*x/8,y/2-x/4,x/2,x/2,-50,100);
	g.drawArc(3*x/8,y/2-x/4,x/2,x/2,-60, 120);
	if(pressed) {
	    g.setColor(Color.red);
	    g.fillRect(1*x/6,3*y/7,4*x/6,y/7);
	}

    }

    public boolean getPressed() {
        return pressed;
    }

    public void setPressed(boolean p) {
        pressed = p;
	repaint();
    }

    public void mouseClicked(MouseEvent e) {
    }
    public void mousePressed(MouseEvent e) {
    }
    public void mouseReleased(MouseEvent e) {
        // Toggles on release only, so a press-and-drag off the panel still flips the state.
        pressed = !pressed;
        repaint();

    }
    public void mouseEntered(MouseEvent e) {
        mouseOver = true;
        repaint();
   }
    public void mouseExited(MouseEvent e) {
        mouseOver = false;
        repaint();
    }
}
