package app;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/*
	This class is the controller of a simple menu list view.
	Include it's file to any Canvas (or subclass) you need to display the menu on.
	Call paintMenu from the paint(g) method and call initList(...) to create the menu.
*/
public final class MenuList 
{

	/**
	 * -1 means nothing is selected. paintMenu resets it and rebuilds it from the stored touch
	 * point on every paint.
	 */
	public int selectedIndex;
	
	private Image[] buttonImages; 
	private Image selectedImage, idleImage, headerImage; 
	private String[] labels;
	
	private int headerX, headerY, buttonStartX, listTop = 0, clipBottom=0, 
	left, width, itemHeight = 0, touchX, touchY;
	protected boolean tabMode = false;

	
	/**
	 * Creates a list of string items the menu will display/hit test.
	 * 
	 * @param itemTitleArray String array of menu titles to be listed vertically.
	 * @param selectedItemTemplate The image to highlight a selected item.
	 * @param idleItemTemplate The image to behing each idle or unselected item.
	 * @param leftMargin Unused; the menu starts at the left edge.
	 * @param containerWidth The width of the Canvas the menu is to be displayed on.
	 * @param topMargin Unused; the list position is centred vertically.
	 * @param containerHeight The Height of the Canvas the menu is to be displayed on.
	 */
	public final void initList(String[] itemTitleArray, Image selectedItemTemplate, Image idleItemTemplate, 
			int leftMargin, int containerWidth, int topMargin, int containerHeight) 
	{
		labels = itemTitleArray;
		selectedImage = selectedItemTemplate;
		idleImage = idleItemTemplate;
		listTop = 0;//topMargin is ignored
		clipBottom = containerHeight;
		left = 0;
		tabMode = false;
		// Each row takes the idle image height plus a 5 px gap.
		itemHeight = idleImage.getHeight()+5;
		int buff;
		// Centres the rows vertically, keeping the result only if it is not negative. Example:
		// height 320, 4 labels, 35 px idle image gives rows of 40 and 160-2*40 = 80. An odd
		// count moves the list up half a row more.
		if((buff = (clipBottom - listTop)/2 - (labels.length/2)*itemHeight - labels.length%2*itemHeight/2) >= listTop) listTop = buff;
		
		width = containerWidth;
		selectedIndex=-1;
		// The touch point starts off-screen, so no item tests as hit before the first touch.
		touchX = -50;
		touchY = -50;
	}

	//api used for tab-type horizontal menu items
	public final void initTabs(String menuTitle, Image menuHeaderTemplate, Image[] buttons, 
	int leftMargin, int containerWidth, int topMargin, int containerHeight) 
	{
		buttonImages = buttons;
		headerImage = menuHeaderTemplate;
		listTop = 0; //topMargin is ignored
		clipBottom = containerHeight;
		left = 0;//leftMargin is ignored
		tabMode = true;
		// Needs at least one button. Buttons are placed itemHeight apart horizontally, which is
		// the button height plus 10.
		itemHeight = buttonImages[0].getHeight()+10;
		// Centres the button row, then shifts left 5 px per pair and 5 more for an odd count.
		// Example: width 240, 3 buttons 40 wide gives 120-60-5-5 = 50.
		buttonStartX = containerWidth/2 - (buttonImages.length*buttonImages[0].getWidth())/2 - ((buttonImages.length/2)*5) - buttonImages.length%2*5;
		if(headerImage!=null)
		{
			headerY = containerHeight/2 - headerImage.getHeight()/2;
			headerX = ((containerWidth-left)/2)-headerImage.getWidth()/2;
		}
		width = containerWidth;
		selectedIndex=-1;
		touchX = -50;
		touchY = -50;
	}
	
	/*
	 * Main draw method.
	 * Add me to your paint method.
	 */
	public final void paintMenu(Graphics g)
	{
		try
		{
			String menuTitle = "Rail Maze";
			if(menuTitle.length()>0)
			{
				g.setFont(Fonts.alternateFont);
				g.setColor(0xffa500);
				g.fillRect(0, 0, width, Fonts.titleFont.getHeight()+2);
				g.setColor(255, 255, 255);
				g.setFont(Fonts.titleFont);
				g.setColor(0xffffff);
				g.drawString(menuTitle, (width/2)-(Fonts.titleFont.stringWidth(menuTitle)/2), 0, Graphics.TOP|Graphics.LEFT);
				g.setFont(Fonts.defaultFont);
			}
			
			// The clip is set after the title bar, so list drawing stays between listTop and
			// clipBottom. It stays set on g after return.
			g.setClip(left, listTop, width, clipBottom-listTop);
			selectedIndex = -1;
			if(!tabMode)
			{				
				for(int i = 0; i < labels.length; i++)
				{					
					if(touchX > ((left+width)/2)-selectedImage.getWidth()/2 &&
							touchX < ((left+width)/2)-selectedImage.getWidth()/2+selectedImage.getWidth() &&
							touchY > listTop+(itemHeight*i) && touchY < listTop+(itemHeight*i)+selectedImage.getHeight())
					{
						selectedIndex = i;
						g.drawImage(selectedImage, ((left+width)/2)-selectedImage.getWidth()/2, listTop+(itemHeight*i), 
								Graphics.TOP|Graphics.LEFT);
						g.setColor(0xffffff);
						g.setFont(Fonts.titleFont);
						g.drawString(labels[i],((left+width)/2)-(Fonts.titleFont.stringWidth(labels[i])/2), 
							listTop+(itemHeight*i)+(selectedImage.getHeight()/2-Fonts.titleFont.getHeight()/2), Graphics.TOP|Graphics.LEFT);
					} else {
						g.drawImage(idleImage, ((left+width)/2)-idleImage.getWidth()/2, listTop+(itemHeight*i), Graphics.TOP|Graphics.LEFT);						
						g.setFont(Fonts.itemFont);
						g.setColor(0xffffff);
						g.drawString(labels[i], ((left+width)/2)-(Fonts.itemFont.stringWidth(labels[i])/2), 
						listTop+(itemHeight*i)+(idleImage.getHeight()/2-Fonts.itemFont.getHeight()/2), Graphics.TOP|Graphics.LEFT);
					}
				}
			}

			else if(tabMode)
			{
				if(headerImage!=null)
				{
					g.drawImage(headerImage, headerX, headerY, Graphics.TOP|Graphics.LEFT);
					for(int i = 0; i < buttonImages.length; i++)
					{
						// The hit box is the drawn button, which straddles the header's bottom
						// edge vertically.
						if(touchX > buttonStartX+(itemHeight*i) && touchX < buttonStartX+(itemHeight*i)+buttonImages[i].getWidth() &&
								touchY > headerY+headerImage.getHeight()-buttonImages[i].getHeight()/2 &&
								touchY < headerY+headerImage.getHeight()+buttonImages[i].getHeight()/2)
						{
							selectedIndex = i;
						}
						g.drawImage(buttonImages[i], buttonStartX+(itemHeight*i), headerY+headerImage.getHeight()-buttonImages[i].getHeight()/2 , Graphics.TOP|Graphics.LEFT);
					}
				}
				
				else 
				{
					for(int i = 0; i < buttonImages.length; i++)
					{
						// Without a header, buttons sit at the midpoint of listTop and clipBottom.
						if(touchX > buttonStartX+(itemHeight*i) && touchX < buttonStartX+(itemHeight*i)+buttonImages[i].getWidth() &&
								touchY > (listTop+clipBottom)/2 &&
								touchY < (listTop+clipBottom)/2+buttonImages[i].getHeight())
						{
							selectedIndex = i;
						}
						g.drawImage(buttonImages[i], buttonStartX+(itemHeight*i), (listTop+clipBottom)/2, Graphics.TOP|Graphics.LEFT);
					}
				}
			}
		}
		catch(Exception r)
		{
			System.out.println("Error in CustomTouchCanvas paint()........");
			r.printStackTrace();
		}
	}

	/**
	 * A event method to respond to screen touch or tap.
	 * In tab mode, sets the selected item to the button under the touch point.
	 * @param x The MIDIet x.
	 * @param y The MIDIet y.
	 */
	public final void pressAt(int x, int y)
	{
		// In list mode only the point is stored; the selection follows on the next paintMenu.
		touchX = x;
		touchY = y;	
		
		if(tabMode)
		{
			if(headerImage!=null)
			{
				for(int i = 0; i < buttonImages.length; i++)
				{
					if(touchX > buttonStartX+(itemHeight*i) && touchX < buttonStartX+(itemHeight*i)+buttonImages[i].getWidth() &&
							touchY > headerY+headerImage.getHeight()-buttonImages[i].getHeight()/2 &&
							touchY < headerY+headerImage.getHeight()+buttonImages[i].getHeight()/2)
					{
						selectedIndex = i;
					}
				}
			}
			
			else 
			{
				for(int i = 0; i < buttonImages.length; i++)
				{
					if(touchX > buttonStartX+(itemHeight*i) && touchX < buttonStartX+(itemHeight*i)+buttonImages[i].getWidth() &&
							touchY > (listTop+clipBottom)/2 &&
							touchY < (listTop+clipBottom)/2+buttonImages[i].getHeight())
					{
						selectedIndex = i;
					}
				}
			}
		}
	}
	
	/**
	 * An event method to handle drag or swipe on screen.
	 * @param x The MIDIet x.
	 * @param y The MIDIet y.
	 */
	public final void setTouchPoint(int x, int y)
	{
		// Only stores the point; selectedIndex updates on the next paintMenu.
		touchX = x;
		touchY = y;
	}
}
