/*
 * Drives the game's menu screens: the main menu, options, high scores, two about pages and the
 * end-of-round result, one at a time on a single ItemList. setState is the only way in: it swaps
 * pictures and sprite sheets through the two usage tables, calls init, then builds the new state's
 * items and overlays and gives some of them ids that later code fetches with getItem. Input goes
 * from handleKeys to handleFire, which moves between states and, when leaving options, writes the
 * controls back into Settings and saves them. The main menu opens with an animation run by
 * slideCaptions from onUpdate, and keys are ignored until it ends. lastSelection carries the
 * main-menu focus between visits, and gameOver tells the high-score state that it follows a
 * finished round.
 */
package game;

import items.AnimatedSprite;
import items.CaptionItem;
import items.Chart;
import items.CheckItem;
import items.GameDisplay;
import items.ImageItem;
import items.ItemGroup;
import items.ItemList;
import items.LabelItem;
import items.ListItem;
import items.ProgressBar;
import items.Resources;
import items.Series;
import items.SpinnerItem;
import items.SpriteSheet;
import items.TextBlock;
import items.TextLoader;
import items.Vertex;

import java.io.IOException;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import utils.Settings;

public final class MenuScreen extends ItemList {
	/**
	 * The order matters: each index is a column of imageStates and a slot of images, and setState
	 * reads slots 2 to 7 by number.
	 */
	private final String[] picturePaths = {"/pictures/dotline.png", "/pictures/marker.png",  "/pictures/digit-input.png", "/pictures/title-bck.png", "/pictures/sett-cursor.png", "/pictures/menu-cursor.png", "/pictures/graph.png", "/pictures/mainmenu.png"};
	/**
	 * A slot holds a picture only while the current state's row marks it and its load succeeded;
	 * otherwise it is null.
	 */
	public Image[] images = new Image[picturePaths.length];
	// one row per menu state, one column per picture: 1 means the state needs it
	private final byte[][] imageStates = {
			   {0, 0, 0, 0, 0, 0, 0, 0},
			   {0, 0, 0, 0, 0, 1, 0, 1},
			   {0, 0, 1, 1, 1, 0, 0, 0},
			   {1, 0, 0, 1, 1, 0, 1, 0},
			   {0, 0, 0, 1, 1, 0, 0, 0},
			   {0, 0, 0, 1, 1, 0, 0, 0},
			   {1, 0, 0, 1, 0, 0, 0, 0},
			   {0, 0, 0, 1, 1, 0, 0, 0},
		};
	
	/**
	 * Each index here is a column of sheetStates, a slot of buttonSheets and the matching entry of
	 * sheetCellWidths and sheetCellHeights.
	 */
	private final String[] buttonPaths = {"/pictures/buttons.png", "/pictures/checkbox.png", "/pictures/icons.png", "/pictures/prefs-marker.png"};
	public SpriteSheet[] buttonSheets = new SpriteSheet[buttonPaths.length];
	// one row per menu state, one column per sprite sheet: 1 means the state needs it
	private final byte[][] sheetStates = {
			   {0, 0, 0, 0},
			   {1, 0, 1, 0},
			   {1, 1, 0, 1},
			   {1, 0, 0, 0},
			   {1, 1, 0, 0},
			   {1, 1, 0, 0},
			   {1, 0, 0, 0},
			   {1, 1, 0, 0},
	};
	
	/**
	 * The cell size each sheet is cut into, paired by index with buttonPaths, so sheet 0 is cut
	 * into 58 by 18 cells.
	 */
	private final int[] sheetCellWidths = {58, 212, 27, 8};
	private final int[] sheetCellHeights = {18, 18, 27, 8};
	
	/**
	 * The value also picks the row of imageStates and sheetStates used by transitionAssets.
	 */
	private byte state; // none=0, MainMenu=1, Options=2, HighScores=3, About=4, AboutWithLink=5, GameResult=6
    /**
     * A 240 by 50 copy of the top of the background, made once in the constructor and added as an
     * overlay at y 0 by every state that setState builds.
     */
    private Image menuStrip;
    /**
     * A 240 by 37 copy of the background from y 283 down, placed back at y 283 as an overlay.
     */
    private Image menuStripBottom;
    /**
     * Only the main menu sets this to false. While it is false, handleKeys consumes every key and
     * slideCaptions runs each frame.
     */
    private boolean menuActive = true;
    /**
     * Index of the caption slideCaptions is moving, from 1 to 5, with 0 meaning none started and 6
     * meaning done.
     */
    private int step = 1;
    /**
     * Frames left before the current caption is snapped into place.
     */
    private int frameCounter = 0;
    private int stepSize = 0;    
    private int target;
    /**
     * Static, but the constructor sets it to 0, so it only carries focus between visits to the
     * main menu on the same instance.
     */
    private static byte lastSelection;
    /**
     * Stays null when the application properties give no link, and then the about_link page shows
     * no link row.
     */
    private String wapLink;
    
    private ItemGroup modeGroup;
    private ItemGroup soundGroup;
    
    /**
     * Set by handleFire in the score state just before it calls setState, and cleared again when
     * the high-score state reads it.
     */
    private boolean gameOver;
    
    /**
     * The vertical spacing passed to most addItem calls; about_link raises it by 3 while it builds
     * and then lowers it back.
     */
    public byte offsetY = 7;
	public byte gap = 10;
	
	private final static byte no_menu = 0;
	private final static byte main_menu = 1;
	private final static byte options = 2;
	private final static byte show_hi_score = 3;
	private final static byte about = 4;
	private final static byte about_link = 5;
	private final static byte score = 6;
	
	/**
	 * Ids given to addItem and addOverlay so handleKeys, handleFire and onFocusChanged can find
	 * the two spinners and the bottom-left button sprite.
	 */
	private final static byte sp_moves = 6;
	private final static byte sp_time = 14;
	private final static byte sp_return = 15;
	
    public MenuScreen(GameDisplay canvas) {
        super(canvas);
        backgroundX = 0;
        backgroundY = 0;
        // If background.png fails to load, the exception is dropped and background, menuStrip and
        // menuStripBottom all stay null.
        canvas.frameDelay = 20;
        
    	try {
			background = Image.createImage("/pictures/background.png");
			
			menuStrip = Image.createImage(240, 50);
	        Graphics g = menuStrip.getGraphics();
	        g.drawImage(background, 0, 0, 0);
            
            menuStripBottom = Image.createImage(240, 37);
	        g = menuStripBottom.getGraphics();
	        // Drawing at y -283 shifts the background up, so rows 283 to 319 fill the 37-row
	        // strip.
	        g.drawImage(background, 0, -283, 0);
		}
		catch (IOException ex) {
		}
		
		itemFont = Resources.getFont(0);
		lastSelection = 0;
		gameOver = false;
		wapLink = null;
		state = no_menu;
		
        scrollStep = itemFont.lineHeight;
        // One page is the height left between the 50-pixel header and the 37-pixel footer, so a
        // height of 320 gives 233.
        pageStep = height - 50 - 37;
    }
    
    /**
     * Loads the pictures and sprite sheets the new state needs and drops
     * those the old state used but the new one does not.
     */
	private void transitionAssets(int newState, int oldState) {
		// A difference of -1 means only the old state used
		// the picture, so it is dropped. A difference of +1 means only the new state needs it, so
		// it is loaded. Pictures used by both states stay as they are.
		for (byte cur = 0 ; cur < picturePaths.length ; cur++) {
			int newUse = imageStates[newState][cur];
			int oldUse = imageStates[oldState][cur];
			if ( newUse - oldUse == -1 ) images[cur]= null;
		}
		
		for (byte cur = 0 ; cur < picturePaths.length ; cur++) {
			int newUse = imageStates[newState][cur];
			int oldUse = imageStates[oldState][cur];
			if (newUse - oldUse == 1 ) {
				try {
					images[cur]= Image.createImage(picturePaths[cur]);
				} catch (IOException ex) {
				}
			}
		}		
		for (byte cur = 0 ; cur < buttonPaths.length ; cur++) {
			int newUse = sheetStates[newState][cur];
			int oldUse = sheetStates[oldState][cur];
			if ( newUse - oldUse == -1 ) buttonSheets[cur]= null;
		}
		
		for (byte cur = 0 ; cur < buttonPaths.length ; cur++) {
			int newUse = sheetStates[newState][cur];
			int oldUse = sheetStates[oldState][cur];
			if ( newUse - oldUse == 1 ) {
				try {
					buttonSheets[cur]= new SpriteSheet(buttonPaths[cur], sheetCellWidths[cur], sheetCellHeights[cur]);
				} catch (IOException ex) {
				}
			}		
		}
		
	}

    public final void setState(byte newState) {
    	// This has to run before state is changed, because the old row is found through state.
    	transitionAssets(newState, state);
        state = newState;
        // init comes after the asset swap and before any item of the new state is added.
        init();
        switch (newState) {
            case main_menu:
                setLayout(0, 50, width, height-50-37, 0, 0, 20, 0);
                itemX = 32;
                itemWidth = width - 34;
                
                ListItem first;
                
                // Sheet 0 is loaded for every state in sheetStates except none, and the bottom-row
                // sprites in each state take frames from it at y 302.
                first = new AnimatedSprite(this, buttonSheets[0], 0, 0);
                first.x = 170;
				first.y = 265+37;
                this.addOverlay(first, -1);
                
                first = new AnimatedSprite(this, buttonSheets[0], 0, 4);
                first.x = 14;
                first.y = 265+37;
                this.addOverlay(first, -1);
                
                first = new ImageItem(this, menuStrip);
			    first.x = 0;
			    first.y = 0;
			    addOverlay(first, -1); 
                first = new ImageItem(this, menuStripBottom);
			    first.x = 0;
			    first.y = 283;
			    addOverlay(first, -1);
			    // Picture 7 is loaded only for the main menu, as row 1 of imageStates shows.
			    first = new ImageItem(this, images[7]);
			    first.x = 17;
			    first.visible = false;
			    first.keepDrawn = true;  
			    // This stays hidden until the entry animation ends. slideCaptions looks it up by id
			    // 13.
			    addItem(first, false, -16, false, 13);
                
                first = new CaptionItem(this, Resources.getString(0), buttonSheets[2]);
                ((CaptionItem)first).iconRow = 0;
               	((CaptionItem)first).iconColumn = 0;
               	((CaptionItem)first).iconGap = 8;
               	((CaptionItem)first).repaintBackground = true;
               	first.visible = false;
               // Ids 1 to 5 are how slideCaptions and handleFire find these captions with getItem.
               this.addItem(first, true, offsetY, true, 1);
               
               first = new CaptionItem(this, Resources.getString(1), buttonSheets[2]);
                ((CaptionItem)first).iconGap = 8;
                ((CaptionItem)first).iconRow = 0;
               	((CaptionItem)first).iconColumn = 1;
               	((CaptionItem)first).repaintBackground = true;
               	first.visible = false;
                addItem(first, true, offsetY, true, 2);
                
                first = new CaptionItem(this, Resources.getString(2), buttonSheets[2]);
                ((CaptionItem)first).iconGap = 8;
                ((CaptionItem)first).iconRow = 0;
               	((CaptionItem)first).iconColumn = 2;
               	((CaptionItem)first).repaintBackground = true;
               	first.visible = false;
                addItem(first, true, offsetY, true, 3); 
                
                first = new CaptionItem(this, Resources.getString(3), buttonSheets[2]);
                ((CaptionItem)first).iconGap = 8;
                ((CaptionItem)first).iconRow = 0;
               	((CaptionItem)first).iconColumn = 3;
               	((CaptionItem)first).repaintBackground = true;
               	first.visible = false;
                addItem(first, true, offsetY, true, 4);
                
                CaptionItem caption5 = new CaptionItem(this, Resources.getString(4), buttonSheets[2]);
                caption5.iconGap = 8;
                caption5.iconRow = 0;
               	caption5.iconColumn = 4;
               	caption5.repaintBackground = true;
               	caption5.visible = false;
               	// These reset the entry animation driven by slideCaptions. Until it finishes,
               	// menuActive stays false and handleKeys swallows every key.
               	frameCounter = 0;
                menuActive = false;
                step = 0;
                addItem(caption5, true, offsetY, true, 5);
                // Puts focus back on the entry used last, so leaving options lands on the same
                // caption.
                setFocusIndex(lastSelection);
                
                break;
            case options:
                setLayout(0, 50, width, height-50-37, 0, 0, 9, 0);
                // The bar is created here but added only at the end of the case, after setLayout
                // has set viewHeight and viewTop.
                ListItem progress = new ProgressBar(this);
               	itemX = 14;
                itemWidth = width - (itemX<<1);
                
                // Reloading means the controls below show the saved values, not edits that were
                // dropped earlier.
                Settings.loadSettings();
                
                first = new AnimatedSprite(this, buttonSheets[0], 0, 1);
                first.x = 170;
				first.y = 265+37;
                this.addOverlay(first, -1);
                
                first = new AnimatedSprite(this, buttonSheets[0], 0, 4);
                first.x = 14;
                first.y = 265+37;
                // This sprite gets the id sp_return, so onFocusChanged can hide it while a spinner
                // has focus.
                this.addOverlay(first, sp_return);
                
                first = new ImageItem(this, menuStrip);
			    first.x = 0;
			    first.y = 0;
			    addOverlay(first, -1); 
                first = new ImageItem(this, menuStripBottom);
			    first.x = 0;
			    first.y = 283;
			    addOverlay(first, -1);   
			    
			    CaptionItem title = new CaptionItem(this, Resources.getString(1), images[3]);
                title.iconGap = -20;
                title.repaintBackground = true;
                this.addItem(title, false, gap, true, -1);
                title.x = 14;
                // The width is set after addItem, so the title spans the full picture whatever
                // size addItem gave it.
                title.width = images[3].getWidth();
                
                first = new LabelItem(this, Resources.getString(5));
                first.repaintBackground = true;
                addItem(first, false, 0, true, -1);

                first = new AnimatedSprite(this, buttonSheets[1], 0, 0);
                first.repaintBackground = true;
                addItem(first, false, -13, true, -1);
                
                modeGroup = new ItemGroup(false);
                
                // The byte argument becomes the item's group value, which handleFire reads to
                // decide which ItemGroup to select in.
                first = new CheckItem(this, (byte) 0, Resources.getString(6), buttonSheets[3], buttonSheets[1]);
                ((CheckItem)first).labelGap = 5;
                ((CheckItem)first).labelX = 15;
                ((CheckItem)first).labelY = 5;
                ((CheckItem)first).repaintBackground = true;
                modeGroup.add((CheckItem)first, false);
                addItem(first, true, 0, true, -1);
                
                first = new CheckItem(this, (byte) 1, Resources.getString(7), buttonSheets[3], buttonSheets[1]);
                ((CheckItem)first).labelGap = 5;
                ((CheckItem)first).labelX = 15;
                ((CheckItem)first).labelY = 5;
                ((CheckItem)first).repaintBackground = true;
                modeGroup.add((CheckItem)first, false);
                addItem(first, true, 0, true, -1);
                
                first = new CheckItem(this, (byte) 2, Resources.getString(8), buttonSheets[3], buttonSheets[1]);
                ((CheckItem)first).labelGap = 5;
                ((CheckItem)first).labelX = 15;
                ((CheckItem)first).labelY = 5;
                ((CheckItem)first).repaintBackground = true;
                modeGroup.add((CheckItem)first, false);
                addItem(first, true, -13, true, -1);
                
                first = new AnimatedSprite(this, buttonSheets[1], 2, 0);
                first.repaintBackground = true;
                addItem(first, false, 0, true, -1);
                
                // Selection comes after all three boxes are in the group, with the saved mode as
                // the index.
                modeGroup.select(Settings.settings[0]);
                	             
                first = new LabelItem(this, Resources.getString(9));
                first.repaintBackground = true;
                addItem(first, false, 0, true, -1);
                
                first = new AnimatedSprite(this, buttonSheets[1], 0, 0);
                first.repaintBackground = true;
                addItem(first, false, -13, true, -1);
	
                first = new SpinnerItem(this, null, images[2], buttonSheets[1], 3, 20, 1, 2);
                ((SpinnerItem)first).labelOffset = 5;
                ((SpinnerItem)first).imageX = 15;
                ((SpinnerItem)first).imageY = 0;
                ((SpinnerItem)first).labelGap = 13;
                ((SpinnerItem)first).text = Integer.toString(Settings.settings[2]);
                ((SpinnerItem)first).repaintBackground = true;
                addItem(first, true, -13, true, sp_moves);
                
                first = new AnimatedSprite(this, buttonSheets[1], 2, 0);
                first.repaintBackground = true;
                addItem(first, false, 0, true, -1);
                
                first = new LabelItem(this, Resources.getString(10));
                first.repaintBackground = true;
                addItem(first, false, 0, true, -1);

                first = new AnimatedSprite(this, buttonSheets[1], 0, 0);
                first.repaintBackground = true;
                addItem(first, false, -13, true, -1);

                first = new SpinnerItem(this, Resources.getString(11), images[2], buttonSheets[1], 1, 60, 1, 1);
                ((SpinnerItem)first).labelOffset = 5;
                ((SpinnerItem)first).imageX = 15;
                ((SpinnerItem)first).imageY = 0;
                ((SpinnerItem)first).labelGap = 13;
                ((SpinnerItem)first).text = Integer.toString(Settings.settings[1]);
                ((SpinnerItem)first).repaintBackground = true;
                addItem(first, true, -13, true, sp_time);
                
                first = new AnimatedSprite(this, buttonSheets[1], 2, 0);
                first.repaintBackground = true;
                addItem(first, false, 0, true, -1);
	                
            	first = new LabelItem(this, Resources.getString(18));
                first.repaintBackground = true;
                addItem(first, false, 0, true, -1);
        	
                first = new AnimatedSprite(this, buttonSheets[1], 0, 0);
                first.repaintBackground = true;
                addItem(first, false, -13, true, -1);
                
                // The sound group holds just one check box, added under index 0.
                soundGroup = new ItemGroup(true); 
	            first = new CheckItem(this, (byte) 3, Resources.getString(19), buttonSheets[3], buttonSheets[1]);
	            ((CheckItem)first).labelGap = 5;
	            ((CheckItem)first).labelX = 15;
	            ((CheckItem)first).labelY = 5;
	            ((CheckItem)first).repaintBackground = true;
	            soundGroup.add((CheckItem)first, false);
	            addItem(first, true, -13, true, -1);
	            
                first = new AnimatedSprite(this, buttonSheets[1], 2, 0);
                first.repaintBackground = true;
                addItem(first, false, 0, true, -1);
	                
	            // The single box is selected only when the saved value is 0, which is also the
	            // index passed to select.
	            if (Settings.settings[4] == 0) {
	            	soundGroup.select(Settings.settings[4]);
	            }
                
                progress.width = 2;
                progress.x = 238;
				// viewHeight and viewTop come from the setLayout call at the top of this case, so
				// the bar covers the scrolled area.
				progress.height = viewHeight;
		        progress.y = viewTop;
		        addOverlay(progress, -1);
                break;
            case show_hi_score:
                // The same layout is used for the score chart.
                setLayout(0, 50, width, height-50-37, 0, 0, 9, 9);
                itemX = 14;
                itemWidth = width - (itemX<<1);
                // After a finished game, addHighScore has just updated the scores in memory. They
                // are therefore not reloaded here, and a different button frame is shown. Later
                // visits load them again.
                if (gameOver) {
                	gameOver = false;
                	first = new AnimatedSprite(this, buttonSheets[0], 0, 3);
                	first.x = 170;
                	first.y = 265+37;
                	this.addOverlay(first, -1);
                } else {
                	first = new AnimatedSprite(this, buttonSheets[0], 0, 1);
                	first.x = 170;
                	first.y = 265+37;
                	this.addOverlay(first, -1);
                	// Scores are reloaded only on this branch; after a round the copy already in
                	// memory is used.
                	Settings.loadHighScores();
                }
            	first = new ImageItem(this, menuStrip);
			    first.x = 0;
			    first.y = 0;
			    addOverlay(first, -1); 
                first = new ImageItem(this, menuStripBottom);
			    first.x = 0;
			    first.y = 283;
			    addOverlay(first, -1);
                // The chart draws with picture 6, which row 3 of imageStates loads for this state.
                Chart chart = new Chart(this, images[6], 21, 70, 36, 252, (byte)17, (byte)17);
            	// A value other than -1 in slot 11 leads to plotting slots 0 to 10 as one series
            	// and slot 11 as a flat line from x 0 to x 10.
            	if(Settings.highScores[11]!=-1) {
            		System.out.println(" * Loadform(HIGHT_SCORE): if(Settings.Score[Settings.sizeHiScore-1] != -1)");
            		Vertex[] points = new Vertex[11];
            		for(int i=0; i < 11; i++)
            			points[i] = new Vertex(i, Settings.highScores[i]);
            		chart.addSeries(new Series(0xD9FF24, true, points));
            		chart.addSeries(new Series(0xE7B901, false, new Vertex[]{new Vertex(0, Settings.highScores[11]), new Vertex(10, Settings.highScores[11])}));
            	}
            	else {
            		System.out.println(" * Loadform(HIGHT_SCORE): else//no 10");
            		// Only the first count slots are plotted, so filled slots are expected to come
            		// before the -1 ones.
            		int count = 0;
            		for(int i=0; i < 11; i++)
            		{
            			System.out.println(" * Loadform(HIGHT_SCORE): Settings.Score[i]= " + Settings.highScores[i]);
            			if(Settings.highScores[i] != -1)
            				count++;
            		}
            		System.out.println(" * Loadform(HIGHT_SCORE): kol= " + count);
            		if(count!=0)
            		{
            			System.out.println(" * Loadform(HIGHT_SCORE): if(kol != 0)");
            			Vertex[] points;
            			// With one score the stored data is also rewritten and saved. For example,
            			// scores beginning 50, -1 become 0, 50, so the next visit counts 2 and
            			// plots them straight.
            			if(count == 1)
            			{
            				// a single score gets a zero point in front so a line can be drawn
            				points = new Vertex[2];
            				points[0] = new Vertex(0, 0);
            				points[1] = new Vertex(1, Settings.highScores[0]);
            				Settings.highScores[1] = Settings.highScores[0];
            				Settings.highScores[0] = 0;
            				Settings.saveHighScores();
            			}
            			else
            			{
            				points = new Vertex[count];
            				for(int i=0; i < count; i++)
            					points[i] = new Vertex(i, Settings.highScores[i]);
            			}
            			chart.addSeries(new Series(0xD9FF24, true, points));
            		}
            	}
            	addOverlay(chart, -1);
                break;
            case about:
                // Unlike the other text states, this layout uses 5 instead of 0 in its sixth
                // argument.
                setLayout(0, 50, width, height-50-37, 0, 5, 9, 0);
                itemX = 14;
                itemWidth = width - (itemX<<1);
                progress = new ProgressBar(this);
                
                first = new AnimatedSprite(this, buttonSheets[0], 0, 1);
                first.x = 170;
				first.y = 265+37;
                this.addOverlay(first, -1);
                
                first = new ImageItem(this, menuStrip);
			    first.x = 0;
			    first.y = 0;
			    addOverlay(first, -1); 
                first = new ImageItem(this, menuStripBottom);
			    first.x = 0;
			    first.y = 283;
			    addOverlay(first, -1);
                
                title = new CaptionItem(this, Resources.getString(3), images[3]);
                title.iconGap = -20;
                title.repaintBackground = true;
                this.addItem(title, false, offsetY, true, -1);
                title.x = 14;
                title.width = images[3].getWidth();
             
                // The whole about text is loaded into one TextBlock, and the list scrolls it by
                // scrollStep and pageStep.
                first = new TextBlock(this,TextLoader.loadText("/data/about1.txt", 0).toString());
                first.repaintBackground = true;
                this.addItem(first, false, 0, true, -1);
                
                progress.width = 2;
                progress.x = 238;
				progress.height = viewHeight;
		        progress.y = viewTop;
		        addOverlay(progress, -1);
                break;
            case about_link:
                setLayout(0, 50, width, height-50-37, 0, 0, 9, 0);
                itemX = 14;
                itemWidth = width - (itemX<<1);
                progress = new ProgressBar(this);
                try {
                	// the JAD names the property that holds the link
                	wapLink = FlyPovorot.getInstance().getAppProperty("WapLinkName");
                	wapLink = FlyPovorot.getInstance().getAppProperty(wapLink);
                } catch (Exception ex) {
                	wapLink = null;
                }
                // Raised only while this page is built and lowered again at the end of the case,
                // so other states keep the base spacing.
                offsetY += 3;
                
                first = new AnimatedSprite(this, buttonSheets[0], 0, 1);
                first.x = 170;
				first.y = 265+37;
                this.addOverlay(first, -1);
                
                first = new ImageItem(this, menuStrip);
			    first.x = 0;
			    first.y = 0;
			    addOverlay(first, -1); 
                first = new ImageItem(this, menuStripBottom);
			    first.x = 0;
			    first.y = 283;
			    addOverlay(first, -1);
                
                title = new CaptionItem(this, Resources.getString(4), images[3]);
                title.iconGap = -20;
                title.repaintBackground = true;
                this.addItem(title, false, offsetY, true, -1);
                title.x = 14;
                title.width = images[3].getWidth();
                
                if (wapLink != null) {
                	first = new AnimatedSprite(this, buttonSheets[1], 0, 0);
                	first.repaintBackground = true;
                	addItem(first, false, -15, true, -1);
                	
                	// The cursor image gets id 7. It starts hidden, and onUpdate shows it only
                	// while the text is scrolled to the top.
                	first = new ImageItem(this, images[4]);
                	first.repaintBackground = true;
                	first.visible = false;
                	addItem(first, false, -1, true, 7);
                	first.x = itemX + 1;
                	
                	CaptionItem link = new CaptionItem(this, Resources.getString(17), buttonSheets[1]);
                	link.iconColumn = 0;
                	link.iconRow = 1;
                	link.iconGap = -20;
                	link.repaintBackground = true;
                	addItem(link, false, -13, true, -1);
                	
                	first = new AnimatedSprite(this, buttonSheets[1], 2, 0);
                	first.repaintBackground = true;
                	// Only this row is spaced by the raised offsetY, since the list items before
                	// it use fixed gaps.
                	addItem(first, false, offsetY, true, -1);
                }
                
                first = new TextBlock(this, TextLoader.loadText("/data/about.txt", 0).toString());
                first.repaintBackground = true;
                this.addItem(first, false, 0, true, -1);
                
                progress.width = 2;
                progress.x = 238;
				progress.height = viewHeight;
		        progress.y = viewTop;
		        addOverlay(progress, 12);
		        offsetY -= 3;
                break;
            case score:
            	 setLayout(0, 50, width, height-50-37, 0, 0, 9, 0);
                 itemX = 14;
                 itemWidth = width - (itemX<<1);
                 progress = new ProgressBar(this);
                 title = new CaptionItem(this, Resources.getString(2), images[3]);
                 title.iconGap = -20;
                 title.repaintBackground = true;
                 this.addItem(title, false, offsetY, true, -1);
                 title.x = 14;
                 title.width = images[3].getWidth();
                 this.addItem(new LabelItem(this, " "), false, offsetY, true, -1);
                 // roundResult[1] is shown as a percentage next to string 12.
                 first = new LabelItem(this, Resources.getString(12) + " " + Settings.roundResult[1] + "%");
                 first.width = (itemWidth);
                 this.addItem(first, false, offsetY, true, -1);
                 
                 // roundResult[0] is in milliseconds. For example, 125000 gives 125 s, shown as 2
                 // minutes and 5 seconds.
                 int totalSeconds = Settings.roundResult[0] / 1000;
                 int seconds = totalSeconds % 60;
                 int minutes = totalSeconds / 60;
                 String timeText;
                 // With at least one minute the label is split over two rows, string 15 alone and
                 // then string 16 with the time. Under a minute both sit on one row, for example
                 // 45000 ms gives 45 and string 14.
                 if (minutes > 0) {
                     timeText = minutes
                             + Resources.getString(13)
                             + seconds
                             + Resources.getString(14);
                     first = new LabelItem(this, Resources.getString(15));
                     first.width = (itemWidth);
                     this.addItem(first, false, offsetY, true, -1);
                     first = new LabelItem(this, Resources.getString(16) + timeText);
                 } else {
                     timeText = seconds
                             + Resources.getString(14);
                     first = new LabelItem(this, Resources.getString(15) + " "
                                 + Resources.getString(16) + timeText);
                 }
                 first.x = 14;
                 first.font = itemFont;
                 first.width = (itemWidth);
                 this.addItem(first, false, offsetY, false, -1);
                
                // Only this state puts its button sprite at the bottom left; the other states with
                // a bottom-right button use x 170.
                first = new AnimatedSprite(this, buttonSheets[0], 0, 2);
                first.x = 14;
				first.y = 265+37;
                this.addOverlay(first, -1);
                
                first = new ImageItem(this, menuStrip);
			    first.x = 0;
			    first.y = 0;
			    addOverlay(first, -1); 
                first = new ImageItem(this, menuStripBottom);
			    first.x = 0;
			    first.y = 283;
			    addOverlay(first, -1);
             
                progress.width = 2;
                progress.x = 238;
				progress.height = viewHeight;
		        progress.y = viewTop;
		        addOverlay(progress, -1);
                break;
            default:
                break;
        }
    }
    
    public final void registerDisplay()
    {   
    	// Swaps this view in between two frames of the canvas loop.
    	synchronized (FlyPovorot.canvas.screenLock) {
    		FlyPovorot.canvas.screen = this;	
    	}
    }
    
    /**
     * Runs every frame while this view is the canvas screen.
     */
    protected final void onUpdate()
    {    	
    	if ((state == about_link)&&(wapLink != null)) {
    		// the link cursor only shows while the text is scrolled to the top
            if (scrollBar.scrollOffset == 0) {
            	// needsRedraw is only set on the visible branch, so scrolling away hides the
            	// cursor without forcing a repaint here.
            	this.getItem(7).visible = true;
            	this.needsRedraw = true;
            }
            else {
            	this.getItem(7).visible = false;
            }
        }
    	// The animation runs only in the main menu, the one state that clears menuActive.
    	if (!menuActive)
    		if (state == main_menu) slideCaptions();
    }
    
    protected final boolean handleKeys(int keyMask)
    {   	
    	// Returning true marks the key as consumed, so nothing happens while the captions slide
    	// in.
    	if (!menuActive) return true;
    	// Options repaints on any key, since the check boxes and spinners change their own look.
    	if (state == options) this.needsRedraw = true;
    	// Bit 0x20 fires with soft set to true and bit 0x40 with soft set to false. Bit 0x80
    	// leaves a state, and 0x20 is checked before it, so a mask holding both fires first.
    	if ((keyMask & 0x20) != 0)
        	return handleFire(true);
        if ((keyMask & 0x80) != 0)
        {
            switch (state)
            { 
                case main_menu: 
                	if (!menuActive) return true;
                	// The menu is never inactive here, since that was already caught above, so
                	// this bit always quits from the main menu.
                	FlyPovorot.getInstance().quit();
                	return true;
                case options:
                	// Each control is read back into its settings slot and saved before the main
                	// menu is rebuilt, because setState drops the options items.
                	Settings.settings[0] = modeGroup.getSelectedIndex();
                	Settings.settings[2] = Integer.parseInt(((SpinnerItem)this.getItem(sp_moves)).text);
                	Settings.settings[1] = Integer.parseInt(((SpinnerItem)this.getItem(sp_time)).text);
                	Settings.settings[4] = soundGroup.getSelectedIndex();
                	Settings.saveSettings();
                	setState(main_menu);
                    return true;
                case show_hi_score:
                	setState(main_menu);
                	return true;
                case about:
                	setState(main_menu);
                    return true;
                case about_link:
                	setState(main_menu);
                    return true;
                // The score state and no_menu fall through to return false, so this bit is left
                // unhandled there.
                default:
                	break;
            }
        }
        else if ((keyMask & 0x40) != 0)
        {
        	return handleFire(false);
        }
    	return false;
    }
    
    /**
     * Draws a cursor picture on the item passed in: the menu cursor, picture 5, offset 0 in the
     * main menu, and picture 4 offset by 1 and 2 in options.
     */
    protected final void paintItemOverlay(Graphics g, ListItem item)
    {
            switch (state)
            { 
                case main_menu:
                	// No cursor is drawn while the captions slide in.
                	if (!menuActive) return;
                	g.drawImage(images[5], item.x, item.y, 0);
                    break;
                case options:
                	g.drawImage(images[4], item.x+1, item.y+2, 0);
                    break;
                default:
                	return;
            }
    }
    
    /**
     * In options the bottom-left button is hidden while a spinner has focus and shown again for
     * every other item.
     */
    protected final void onFocusChanged(ListItem item)
    {
        if (state == options)
        {
            	if (item instanceof SpinnerItem)
            		this.getItem(sp_return).visible = false;
            	else
            		this.getItem(sp_return).visible = true;
        }
    }
    
    /**
     * soft is true for key bit 0x20 and false for 0x40. Some states act only on soft, and false is
     * returned only where the key should be passed on.
     */
    private boolean handleFire(boolean soft)
    {
    	ListItem focusedItem;
    	switch (state)
        {
	        case main_menu:
	        	if (!menuActive) return true;
	        	focusedItem = this.getFocusedItem();
	            // Captions are matched by their ids 1 to 5. Id 5 opens the page with the link and
	            // id 4 the plain about page.
	            if (focusedItem == this.getItem(1)) {
	                Settings.loadSettings();
	                lastSelection = (byte)focusIndex;
	                // Everything is released before the intro is shown. releaseResources sets
	                // no_menu, whose all-zero rows drop every picture and sheet, and clears the
	                // canvas screen.
	                releaseResources();
	                FlyPovorot.getInstance().menuScreen = null;
	                FlyPovorot.showIntro();
	            }
	            else if (focusedItem == this.getItem(2)) {
	                lastSelection = (byte)focusIndex;
	                setState(options);
	            }
	            else if (focusedItem == this.getItem(3)) {
	            	lastSelection = (byte)focusIndex;
	                setState(show_hi_score);
	            }
	            else if (focusedItem == this.getItem(5)) {
	            	lastSelection = (byte)focusIndex;
	                setState(about_link);
	            }
	            else if (focusedItem == this.getItem(4)) {
	            	lastSelection = (byte)focusIndex;
	                setState(about);
	            }
	            return true;
            case options:
                focusedItem = this.getFocusedItem();
                // A fire on a spinner returns false, so the list can handle it and the spinner's
                // value is not taken as a check-box choice.
                if ((focusedItem != this.getItem(sp_moves))&&(focusedItem != this.getItem(sp_time))){
	                // A CheckItem's group doubles as its index: 0 to 2 select in modeGroup, and 3
	                // maps to index 0 of soundGroup. Every focusable item here other than the two
	                // spinners is a CheckItem, which is what makes the cast hold.
	                if (((CheckItem)focusedItem).group == 3) {
	                	// Group 3 minus 3 is index 0, the only entry of soundGroup.
	                	soundGroup.select(((CheckItem)focusedItem).group - 3);
	                }
	                else{
	                	modeGroup.select(((CheckItem)focusedItem).group);
	                }
                	this.needsRedraw = true;
                }
                else
                	return false;
                return true;
            case show_hi_score:
            	// Only soft fire leaves the high scores; the other fire key is consumed and does
            	// nothing.
            	if (soft) {
            		setState(main_menu);
            	}
                return true;
            case about:
            	setState(main_menu);
                return true;
            case about_link:
            	if (soft) {
            		if (wapLink != null) {
            			// The link opens only while its cursor is showing, which is when the text
            			// is at the top; otherwise soft fire goes back to the main menu.
            			if (this.getItem(7).visible) {
            				openUrl();
            				return true;
            			}
            		}
            		setState(main_menu);
            	}
                return true;
            case score:
            	// gameOver has to be set before setState, because the high-score case reads it to
            	// skip reloading the scores addHighScore has just updated.
            	gameOver = true;
            	Settings.addHighScore();
            	setState(show_hi_score);
                return true;
            default:
                return false;
        }
    }

    // slides the main menu captions in one after another, then enables the menu
	private void slideCaptions(){
		CaptionItem cp;
		// The counter is decreased first, so a caption set to 6 gets five moving frames before the
		// snap.
		if (frameCounter != 0) frameCounter--;
		if (frameCounter == 0) {
			step++;
			if (step != 1) {
				// The caption just moved is put exactly at its target, whatever rounding stepSize
				// caused.
				cp = (CaptionItem)this.getItem(step-1);
				cp.x = target;
				cp.keepDrawn = false;
			}
			if (step > 5) {
				menuActive = true;
				this.needsRedraw = true;
				this.getItem(13).visible = true;
				this.getItem(13).keepDrawn = true;
				return;
			}
			cp = (CaptionItem)this.getItem(step);
			// The x that addItem gave the caption is stored as target before the caption is moved
			// to x 0.
			target = cp.x;
			stepSize = (cp.x/5)+1;
			cp.x = 0; 
			cp.keepDrawn = true;
			cp.fullWidth = true;
			frameCounter = 6;
		}
		else {
			cp = (CaptionItem)this.getItem(step);
			cp.visible = !cp.visible;
			cp.x += stepSize;
				if (cp.x > target) cp.x = target;
		}
	}
	
	/**
	 * The application quits whatever the outcome; a ConnectionNotFoundException is only printed.
	 */
	private void openUrl() {
		System.out.println("platformRequest: " + wapLink);
        try {
			FlyPovorot.getInstance().platformRequest(wapLink);
		} catch (ConnectionNotFoundException ex) {
			ex.printStackTrace();
		}
		FlyPovorot.getInstance().quit();
    }
	
    /**
     * setState(no_menu) has to run while images and buttonSheets are still set, because
     * transitionAssets writes null into their slots.
     */
    private void releaseResources() {
        setState(no_menu);
        background = null;
        images = null;
        buttonSheets = null;
        // The screen is cleared under the same lock registerDisplay uses, so the canvas loop never
        // sees it change in the middle of a frame.
        synchronized (FlyPovorot.canvas.screenLock) {
        	FlyPovorot.canvas.screen = null;
        }
    }
	
	/**
	 * The background's top 50 rows are drawn again, clipped to that band, so they stay above the
	 * list when it scrolls.
	 */
	protected final void paintForeground(Graphics g) {
		g.setClip(0, 0, 240, 50);
	    g.drawImage(background, 0, 0, Graphics.TOP | Graphics.LEFT);
	}
}
