package russ.forexgame.buts.forex_game.Main;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Timer;
import java.util.TimerTask;

import russ.forexgame.buts.forex_game.Accounts.FindTimeslot;
import russ.forexgame.buts.forex_game.Accounts.ForexAccount;
import russ.forexgame.buts.forex_game.Accounts.ForexConstants;
import russ.forexgame.buts.forex_game.Accounts.Trade;
import russ.forexgame.buts.forex_game.Accounts.TradeTracker;
import russ.forexgame.buts.forex_game.Containers.ForexDataPoint;
import russ.forexgame.buts.forex_game.GetData.LoadAssetCSV;
import russ.forexgame.buts.forex_game.Utility.ButtonComposite;
import russ.forexgame.buts.forex_game.Utility.ButtonController;
import russ.forexgame.buts.forex_game.Utility.KeyBoard;
import russ.forexgame.buts.forex_game.Utility.Primitives;
import russ.forexgame.buts.forex_game.Utility.PushButton;

// This class is responsible for rendering the central trading window
public class DrawView extends View implements ControllableView,  PostableCanvas  {
	Paint paint = new Paint(); // in charge of all drawings except buttons themselves
	
	ArrayList<PushButton>  pushButtons = new ArrayList<PushButton>(); // buttons are in charge of themselves
	ArrayList<PushButton>  tempButtons = new ArrayList<PushButton>(); // this arraylist holds temporary buttons, such as selection screens
	boolean                buttonInit = false;                        // this boolean initializes all the buttons on the first draw
	
	boolean                paused = true;         // determines whether prices are moving or not
	/**
	 * May be fractional because faster and slower scale it by 1.5; this is why the indices are
	 * doubles.
	 */
	public double          advanceAmount = 1.0; // data points to advance per tick
	public int             dataLength = 100;    // this determines how many data points to show at once
	
	ArrayList<ForexDataPoint> originalPoints; // if we are switching to timeslot trading mode, we save the original price set here
	ArrayList<ForexDataPoint> currentPoints;  // currentpoint determines what data currency, news event or timeslot are loaded
	                                          // this cycles through dataLength # of points in currentPoints to determine render.
	
	// these arrays are used to run news trading mode
	ArrayList<ArrayList<ForexDataPoint>> newsEpochs;  // all preloaded news epochs r here
	public String                        currentNewsEvent;     // a string listing the currently trading event for rendering on canvas
	ArrayList<String[]>                  newsStats;  // summary statistics for each of the current news epochs. used for rendering each epoch while user trades
	int                                  newsEpochCount = 0; // an integer that lets me know what epoch user is trading
	
	// these arrays are used to run timeslot mode
	ArrayList<ArrayList<ForexDataPoint>> timeSlotEpochs;     // a 1D arrayList of 2D data arrays
	int                                  timeEpochCount = 0; // an integer that lets me know what epoch user is trading
	String                               timeSlotString;
	
	double                 minInd = 1.0;             // these determine the left and right-most data points to be shown
	/**
	 * Starts at 51, below the default dataLength, so the first frame widens the window leftwards
	 * and clamps minInd to 1.0.
	 */
	double                 maxInd = minInd+50.0;     // maxInd is the current index from currentPoints that is being rendered
	
	boolean                candles = true;           // these determine whether the candlestickmode is currently being displayed. could just use a switch?
	
	int                    msgCountDown = 0;         // determines how many ticks to render the message
	public int             msgColor = Color.rgb(0,200,0); // the color of the message
	String                 msg = "";                 // the message to display
	
	boolean                summaryMode = false;      // this boolean determines whether the summary of the account should be displayed
	boolean                axisOn = false;           // this determines whether axis marks are shown
	boolean                newsTradingMode = false;  // if true, then render news trading information
	boolean                newsSelectionScreen = false; // if selection screen is activated, this boolean is true
	
	boolean                timeSlotTradingMode = false; // if true, then render time slot trading information
	
	int                    bottomSize = 150;
	
	// these row composites are used to contain a dynamic assemblage of push buttons
	ButtonComposite        nextEventPrompt = null;      // holds the "trade another event?" prompt of news or timeslot mode. starts out null.
	ButtonComposite        globalTimeSlotSelector = null; 
	ButtonComposite        thisCurrencySelector = null;
	
	KeyBoard pBoard;
	KeyBoard sBoard;

	int                    globalTextSize;           // the default text size for all views
	
	ArrayList<Bitmap> bitmaps1;
	ArrayList<Bitmap> bitmaps2;
	
	Context                context;                  // the context
	MainActivity           main;                     // MA
	public PostableCanvas  thisDrawView;             // a handle to this pC
	DrawView               drawView;                 // redundant ?
	
	Timer                  timer;                    // the timer
	ButtonController       buttonController;         // the button controller
	TradeTracker           tradeTracker;             // the trade tracker associated with this trading view, in charge of trading logic
	
	public DrawView(Context context, TradeTracker tradeTracker, MainActivity main, LoadAssetCSV las, ArrayList<Bitmap> bitmaps1, ArrayList<Bitmap> bitmaps2) {
		super(context);
		// The field starts at 150 but is zeroed here, so every -bottomSize offset in this view is
		// 0 unless it is changed later.
		bottomSize = 0;		
		drawView = this;
		// For example, a 1080 px wide screen gives a text size of 36.
		globalTextSize = main.width / 30; // sets the default size of text for all button views, etc.
		this.main = main;
		thisDrawView = this;
		this.context = context;
		paint.setColor(Color.WHITE);
		setBackgroundColor(Color.DKGRAY);
		currentPoints = las.forexDataPoints; // start with straight data
		this.tradeTracker = tradeTracker; // trade tracker
		buttonController = new ButtonController(tradeTracker,pushButtons, this); // button controller
		init(); // initialize some things, such as the timer
		this.bitmaps1 = bitmaps1;
		this.bitmaps2 = bitmaps2;
	}

	// this method loads a LAS object in as the global data for news trading mode.
	public void setToNewsTradingMode(LoadAssetCSV las) {
		// Starts on epoch newsEpochCount, which must be a valid index into
		// las.forexNewsDataPoints.
		newsEpochs = las.forexNewsDataPoints;
		// from plain mode, the full feed is saved for a later timeslot search
		if (!newsTradingMode && !timeSlotTradingMode) {
			originalPoints = currentPoints;
		}
		currentPoints = newsEpochs.get(newsEpochCount);
		newsTradingMode = true;
	}
	
	/**
	 * Runs about every 100 ms, driven by the timer in init(), and each frame is also one
	 * simulation tick: it moves the window, feeds the trade tracker and counts down the message.
	 * Anything counted in frames, such as msgCountDown, is therefore roughly tenths of a second.
	 */
	@Override 
	public void onDraw(Canvas canvas) {
		if (newsStats != null) {
			System.out.println("size="+newsEpochs.size()+" count="+newsEpochCount + " stats="+newsStats.size());
		}
		
		
		// if data length is supposed to change (30 points, 60 points, etc.)
		if (dataLength > maxInd-minInd) {
			// minInd is kept at or above 1.0 because the price range below is read from minInd-1.
			// For example, the starting maxInd of 51 with dataLength 100 gives 51-100 = -49, so
			// minInd is clamped to 1.0.
			if ((maxInd-dataLength) < 1.0) { 
				minInd = 1.0;
			} else {
				minInd = maxInd-dataLength;
			}
		} else if (maxInd > dataLength) {
			if (!paused) {
				minInd += advanceAmount;
			}
		}
		// After zoom in the window is too wide, so the left edge is pulled up: maxInd 150 with
		// dataLength 66 gives minInd 84.
		if (dataLength < maxInd-minInd) {
			minInd = (maxInd-dataLength);
		}
		
		// detect when we have run out of data
		if (maxInd+advanceAmount >= currentPoints.size()) {
			paused = true;
			// if the current dataset is finished, switch to an adjacent one
			if (newsTradingMode) {
				switchToNextNewsEvent();
			} else if (timeSlotTradingMode) {
				switchToNextTimeslotEvent();
			}
		}
		if (!paused) {
			maxInd += advanceAmount;
		}
		
		// basic parameters related to x width of view... they include the number points and their drawEpoch step
		int nPoints = (int) maxInd-(int) minInd;           // number of data points
		// basic parameters related to y height of view... they include the min and magnitude to draw (also know as 'the range')
		double max = Primitives.max(currentPoints,(int) minInd-1,(int) maxInd+1)+0.0001;   // get max
		double min = Primitives.min(currentPoints,(int) minInd-1,(int) maxInd+1)-0.0001;   // get min

		double range = max-min;   // the total vertical range of prices populating the view
		
		double xOffset = 0;      // how far in from each side to draw the view (to allow room for vertical labels)
		if (axisOn) {
			xOffset = (getWidth()*0.15); // this fraction should be changeable if you want more room
		}

		double yOffset = (getHeight()-bottomSize)*0.1;        // how far in from the top to start drawing
	
		double xStep  = (getWidth() - 2*xOffset) / nPoints;  // how much x is necessary to get from one point to the other
		double yStep;
		if (!axisOn) { 
			// Chart height is the view minus the bottom strip, the three button rows of
			// main.height/10 each and the top offset. Prices map to y = (max - price) * yStep +
			// yOffset, so higher prices are drawn nearer the top.
			yStep = (getHeight()-bottomSize-(main.height/10)*3-yOffset) / range; // how much y is necessary to get from low to high
		} else {
			yStep = (getHeight()-bottomSize-(main.height/10)*3-2*yOffset) / range; // how much y is necessary to get from low to high			
		}
		
		// draw overall view: black background for view
		paint.setColor(Color.BLACK);
		if (!axisOn) {
			canvas.drawRect((float) xOffset, (float) yOffset, (float) (getWidth()-xOffset), (float) ((getHeight()-bottomSize)-(main.height/10)*3), paint);
		} else {
			canvas.drawRect((float) xOffset, (float) yOffset, (float) (getWidth()-xOffset), (float) ((getHeight()-bottomSize)-(main.height/10)*3-yOffset), paint);
		}
		
		if (axisOn) {
			paint.setColor(Color.WHITE);
			
			// draw the x-axis labels
			int nXAxisPoints = 10;
			// With fewer than 10 points xAxisStep is 0 and i does not grow; the iCount break below
			// is what ends the loop after 10 labels.
			int xAxisStep = nPoints / nXAxisPoints; // determines length between each data point. USING INT HERE CAN INTRODUCE ERRORS
			double xLabelStep = (getWidth() - 2*xOffset) / nXAxisPoints; // determines the pixel distance in screen that the labels should be...
			int xAxisTextSize = globalTextSize;
			paint.setTextSize(xAxisTextSize);
			int iCount = 0;
			
			// how far to move the text down below the axis
			int textOffset = (int) (3.8*globalTextSize);
			for (int i = 0; i < nPoints; i+=xAxisStep) {
				// set paint to legend color
				paint.setColor(Color.LTGRAY);
				
				// get the x,y location of the label
				String time = currentPoints.get(((int) minInd)+i).timeString+" ";
				double x = (iCount*(xLabelStep) + xOffset) - xAxisTextSize;
				double y = ((((getHeight()-bottomSize))*0.5) + yOffset) + textOffset;
			
				double yLine = (getHeight()*0.5) + yOffset;
				
				// rotate the text some degrees...
				canvas.save();
				canvas.rotate(-55, (float) x, (float) y);
				canvas.drawText(time, (float) x, (float) y-10, paint);
				canvas.restore();
				// politely draw the line
				if (i > 0) {
					paint.setColor(Color.DKGRAY);
					canvas.drawLine((float) xAxisTextSize+(float) x, ((float) yLine+10)-bottomSize, (float) xAxisTextSize+(float) x, (float) (yLine-(((getHeight()-bottomSize)/2))), paint); 
				}
				iCount++;
				if (iCount >= nXAxisPoints) { break; }
			} 
			
			// draw the y-labels
			int nYAxisPoints = 10;
			int yAxisTextSize = globalTextSize;
			paint.setTextSize(yAxisTextSize);
			
			int yAxisStep = (int) ((((getHeight()-bottomSize))*0.5)/nYAxisPoints); // determines the pixels to skip every time we want to generate a line
			double valueStep = (max-min)/nYAxisPoints;                                        // the value between each label

			for (int i = 0; i < nYAxisPoints; i++) {
				// set paint to legend color
				paint.setColor(Color.LTGRAY);
				
				// start at the min position and increment by the size
				double value = min+(valueStep*i);
				// Labels are cut to six characters, e.g. 1.123456789 prints as 1.1234.
				if (Double.toString(value).length() >= 6) {
					canvas.drawText(Double.toString(value).substring(0, 6), (float) (getWidth()-xOffset), (float) (yOffset + ((((getHeight()-bottomSize))*0.5) - (i*yAxisStep))), paint);
				} else {
					canvas.drawText(Double.toString(value), (float) (getWidth()-xOffset), (float) (yOffset + ((((getHeight()-bottomSize))*0.5) - (i*yAxisStep))), paint);	
				}
				
				if (i > 0) {
					paint.setColor(Color.DKGRAY);
					canvas.drawLine((float) (getWidth()-xOffset)+10, (float) (yOffset + ((((getHeight()-bottomSize))*0.5) - (i*yAxisStep))),(float) xOffset, (float) (yOffset + ((((getHeight()-bottomSize))*0.5) - (i*yAxisStep))), paint); 
				}
			}
		}
		
		// draw the y position of the current price line		
		double xLine1 = (nPoints*xStep) + xOffset; // determine how long the x line needs to be to stretch across the view
	    double xLine2 = xOffset;
		double yLine = ((max-currentPoints.get((int) maxInd).close)*yStep) + yOffset; // y position of the current close price
		
		paint.setColor(Color.rgb(190,190,0));
		canvas.drawLine((float) xLine2, (float) yLine, (float)  xLine1,(float)  yLine, paint);
		
        // determine how large to make candlestick widths. basically how large you can get away with making them all instead of overlapping
		int candleSize = (int) ((getWidth() - 2*xOffset)/((maxInd-minInd)*2.5));
		if (candleSize < 1) {
			candleSize = 1;
		}
		
		// draw all candlesticks or open-close lines
		paint.setColor(Color.rgb(200,200,0));
		paint.setStrokeWidth(3);

		double currentPrice = 0; // an artifical variable to mark the very last price on candlestick. sort of redundant at this point
		for (int i = 0; i < nPoints; i++) {
			// get the x,y location of each point i and the next point i
			double x1 = (i*xStep) + xOffset;
			double x2 = ((i+1)*xStep) + xOffset;
			
			// get the y locations of the next point's prices
			double close_y1 = ((max-currentPoints.get(((int) minInd)+i+1).close)*yStep) + yOffset;
			double open_y2 = ((max-currentPoints.get(((int) minInd)+i+1).open)*yStep) + yOffset;
			double high_y2 = ((max-currentPoints.get(((int) minInd)+i+1).high)*yStep) + yOffset;
			double low_y2 = ((max-currentPoints.get(((int) minInd)+i+1).low)*yStep) + yOffset;
			
			if (candles) { // if we are set to plot candlesticks...
				// draw the 'wick line'. or the line indicating minimum and max in given epoch
				paint.setColor(Color.LTGRAY);
				canvas.drawLine((float) (x1), (float) low_y2, (float)  (x1), (float) high_y2, paint);
				// draw the candle body over the wick line
				if (open_y2 > close_y1) {
					paint.setColor(Color.rgb(0,150,0));
					canvas.drawRect((float) (x1 - candleSize), (float) close_y1, (float) (x1+candleSize),(float) open_y2, paint);
				} else {
					paint.setColor(Color.rgb(150,0,0));
					canvas.drawRect((float) (x1 - candleSize), (float) open_y2, (float) (x1+candleSize),(float) close_y1, paint);
				}
			}
			
			// if the index is currently over the start of a news event, draw a blue line there.
			if ((i+(int) minInd) == (main.preNewsLength-1) && newsTradingMode == true) {
				paint.setColor(Color.BLUE);
				if (!axisOn) {
					canvas.drawLine((float) x1, (float) (getHeight()*0.1), (float) x1, (float) (getHeight()-(getHeight()/10)*3), paint);
				} else {
					canvas.drawLine((float) x1, (float) (getHeight()*0.1), (float) x1, (float) (getHeight()*0.5 + yOffset), paint);
				}
			}
			
			// draw a line for start and end of timeslot
			if ((i+(int) minInd) == ForexConstants.preTimeslotLength && timeSlotTradingMode == true) {
				paint.setColor(Color.BLUE);
				if (!axisOn) {
					canvas.drawLine((float) x1, (float) (getHeight()*0.1), (float) x1, (float) (getHeight()-(getHeight()/10)*3), paint);
				} else {
					canvas.drawLine((float) x1, (float) (getHeight()*0.1), (float) x1, (float) (getHeight()*0.5 + yOffset), paint);
				}
				paint.setTextSize(50);
				canvas.drawText("start", (float) x1, (float) (getHeight()*0.1 + globalTextSize), paint);
			} else if ((i+(int) minInd) == (ForexConstants.postTimeslotLength+60) && timeSlotTradingMode == true) {
				paint.setColor(Color.MAGENTA);
				if (!axisOn) {
					canvas.drawLine((float) x1, (float) (getHeight()*0.1), (float) x1, (float) (getHeight()-(getHeight()/10)*3), paint);
				} else {
					canvas.drawLine((float) x1, (float) (getHeight()*0.1), (float) x1, (float) (getHeight()*0.5 + yOffset), paint);
				}
				paint.setTextSize(50);
				canvas.drawText("end", (float) x1, (float) (getHeight()*0.1 + globalTextSize), paint);
			}

			// if we are on most recent datapoint, draw purple circle for current price
			if (i == nPoints-1) {
				paint.setColor(Color.MAGENTA);
				canvas.drawCircle((float) x2-3, (float) close_y1-3, 6f, paint);
				currentPrice = close_y1;
			}		
		}
		
		// The countdown appears over the last 10 indices before the timeslot start; maxInd 95.4
		// against a start of 100 shows (int) 4.6 = 4.
		if (timeSlotTradingMode && maxInd > (ForexConstants.preTimeslotLength-10) && maxInd < (ForexConstants.preTimeslotLength)) {
			paint.setColor(Color.YELLOW);
			paint.setTextSize(globalTextSize);
			canvas.drawText("time-slot starting in:", (float) xOffset, (float) (getHeight()*0.10 + globalTextSize), paint);
			paint.setTextSize(4*globalTextSize);
			int countDown = (int) Math.abs(((maxInd-ForexConstants.preTimeslotLength)));
			canvas.drawText(Integer.toString(countDown) , (float) xOffset, (float) (getHeight()*0.10 + globalTextSize + 4*globalTextSize), paint);
		}
		
		if (newsTradingMode && maxInd < (ForexConstants.preNewsLength)) {
			paint.setColor(Color.YELLOW);
			paint.setTextSize((int) (0.75*globalTextSize));
			canvas.drawText("event: "+currentNewsEvent, (float) xOffset, (float) (getHeight()*0.10 + globalTextSize), paint);
			
			paint.setTextSize(4*globalTextSize);
			int countDown = (int) Math.abs(((maxInd-ForexConstants.preNewsLength)));
			canvas.drawText(Integer.toString(countDown) , (float) xOffset, (float) (getHeight()*0.10 + globalTextSize + 4*globalTextSize), paint);
			
			
			// post summary stats for current event
			String[] stats = newsStats.get(newsEpochCount);
			
			paint.setTextSize((int) (0.75*globalTextSize));
			paint.setColor(Color.WHITE);
			canvas.drawText(stats[0], (float) xOffset, (float) (getHeight()*0.1 + 6*globalTextSize), paint);
			canvas.drawText(stats[1], (float) xOffset, (float) (getHeight()*0.1 + 7*globalTextSize), paint);			
		}
		
		if (newsTradingMode && maxInd >= ForexConstants.preNewsLength) { 
			// post summary stats for current event
			String[] stats = newsStats.get(newsEpochCount);
			
			paint.setTextSize((int) (0.75*globalTextSize));
			paint.setColor(Color.WHITE);
			canvas.drawText("event: "+currentNewsEvent+":", (float) xOffset, (float) (getHeight()*0.1 + globalTextSize), paint);
			canvas.drawText(stats[0], (float) xOffset, (float) (getHeight()*0.1 + 2*globalTextSize), paint);
			canvas.drawText(stats[1], (float) xOffset, (float) (getHeight()*0.1 + 3*globalTextSize), paint);
			paint.setColor(Color.CYAN);
			canvas.drawText(stats[2], (float) xOffset, (float) (getHeight()*0.1 + 4*globalTextSize), paint);
		}
		
		// in the case we need to init the buttons, do so... 
		if (buttonInit == false) {
			initButtons();
			buttonInit  = true;
		}
		
		// updatebuttons
		String ask = String.format("%.5f", (currentPoints.get(((int) maxInd)).open+0.0001));
		String bid = String.format("%.5f", (currentPoints.get(((int)maxInd)).open-0.0001));
		pushButtons.get(0).updateText("@ask="+ask);
		pushButtons.get(1).updateText("@bid="+bid);
		
		// update trade tracker
		if (!paused) {
			tradeTracker.feedInput(currentPoints.get((int) maxInd).close, (int)maxInd); // for paper-trading mode, prices not fed as they aren't moving
		}
		
		// update button controller
		buttonController.drawTopTexts();
		
		// draw the text in the left corner displaying current profit/wins/losses
		paint.setColor(Color.LTGRAY);
		paint.setTextSize(globalTextSize);
		
		drawAccountSettings(canvas, xOffset, yOffset);
		
		drawTradeMarkers(canvas, xOffset, yOffset, min, max, xStep, yStep, currentPrice);
		// The banner is shown for msgCountDown frames; a duration of 30 lasts about 3 seconds at
		// the 100 ms tick.
		if (msgCountDown > 0) {
			paint.setColor(Color.BLACK);
			canvas.drawRect(0, 0, getWidth(), 60, paint);
			paint.setColor(msgColor);
			canvas.drawText(msg, 0, 50, paint);
			msgCountDown -= 1;
		}
						
		// Buttons are drawn after the chart and text so they sit on top of them; the summary is
		// drawn last, over the chart area.
		drawButtons(canvas);	
		// update all buttons so they draw their press animations
		for (int i = 0; i < pushButtons.size(); i++) {
			pushButtons.get(i).updateButton();
		}
		
		for (int i = 0; i < tempButtons.size(); i++) {
			tempButtons.get(i).updateButton();
		}
		
		// if summary mode button was pressed, draw a summary of the current account on top of the view
		if (summaryMode) {
			// show a summary screen
			drawAccountSummary(canvas, xOffset, yOffset);
		}
	}

	// this method draws red/green markers at the indices of the open and closed trades
    private void drawTradeMarkers(Canvas canvas, double xOffset, double yOffset, double min, double max, double xStep, double yStep, double currentPrice) {
		// draw open markers
	    ArrayList<int[]> openTradeIndices = tradeTracker.getOpenTradeIndices();
	    // openTrades is read with the same i as openTradeIndices, so both lists must hold the open
	    // trades in the same order and number.
	    ArrayList<Trade> openTrades = tradeTracker.openTrades;
	    for (int i = 0; i < openTradeIndices.size(); i++) {
	    	int[] indices = openTradeIndices.get(i);
	    	
	    	// if trade was made prior to the current scroll, don't draw the marker
	    	if (indices[0] > minInd) {
	    		// draw a circle for the current trade location
	    		if (openTrades.get(i).drawable == true) {
			    	double x1 = xOffset + (indices[0]-((int) minInd))*xStep;      // start
			    	double y1 = yOffset + ((max-openTrades.get(i).entry))*yStep;  // entry
			    	
			    	// Open markers take their color from the overall tradeWeight, not from each
			    	// trade: all red when it is negative, all green otherwise.
			    	if (tradeTracker.tradeWeight < 0) {
			    		paint.setColor(Color.RED);
			    	} else {
			    		paint.setColor(Color.GREEN);
			    	}
			    	
	    			canvas.drawCircle( (float) x1, (float) y1, 20, paint);
	    		}
	    	}
	    }
	    
	    // draw closed markers
	    ArrayList<Trade> closedTrades = tradeTracker.getClosedTrades();
	    for (int i =0; i < closedTrades.size(); i++) {
	    	int[] indices = new int[2];
	    	indices[0] = closedTrades.get(i).entryIndex;
	    	indices[1] = closedTrades.get(i).exitIndex;

	    	// if trade was made prior to the current scroll, don't draw the marker
	    	if (indices[0] > minInd) {
		    	if (closedTrades.get(i).drawable == true) {
			    	double x1 = xOffset + (indices[0]-((int) minInd))*xStep;     // start
			    	double x2 = xOffset + (indices[1]-((int) minInd))*xStep;     // end
			    	double y1 = yOffset + ((max-closedTrades.get(i).entry))*yStep; // entry
			    	double y2 = yOffset + ((max-closedTrades.get(i).exit))*yStep;   // exit
			    	
			    	
			    	// Closed trades are colored by their own buy flag, with a line joining the
			    	// entry and exit circles.
			    	if (closedTrades.get(i).buy == false) {
			    		paint.setColor(Color.RED);
			    	} else {
			    		paint.setColor(Color.GREEN);
			    	}
			    	
			    	canvas.drawCircle( (float) x1, (float) y1, 10, paint);
			    	canvas.drawLine((float) x1, (float) y1, (float)  x2, (float) y2, paint);
			    	canvas.drawCircle( (float) x2, (float) y2, 10, paint);
		    	}
	    	}
	    }
	}
    
    /**
     * Draws the top strip (a tenth of the view height) with account, currency, equity, dollars per
     * pip, ROI, unrealized profit/loss and spread. Baselines are fixed at 40, 80 and 120 px
     * whatever the text size.
     */
    private void drawAccountSettings(Canvas canvas, double xOffset, double yOffset) {
    	ForexAccount account = main.currentAccount;
    	paint.setColor(Color.rgb(30,30,30));
    	canvas.drawRect(0, 0, getWidth(), (float) (getHeight()*0.1),paint);
		paint.setTextSize(globalTextSize);
		
		String equity = String.format("%.2f", account.equity);
		String upl = String.format("%.2f",tradeTracker.upl);
		
    	drawStringTwice("Account: ", account.accountName, 0,   40,  Color.CYAN,       Color.WHITE, canvas, paint);
    	drawStringTwice("Equity: ",  equity,               0,   80,  Color.MAGENTA,    Color.WHITE, canvas, paint);   
    	
    	
    	// Leverage times equity divided by 10000; for example leverage 50 and equity 10000 give
    	// 50*10000/10000 = 50.00.
    	double dollarsPerPip = ((main.currentAccount.tradeTracker.leverages[main.currentAccount.tradeTracker.leverageIndex]*main.currentAccount.equity)/10000);
    	String dollarsFormat = String.format("%.2f", dollarsPerPip);
    	
		int nameLength = (int) paint.measureText("Account: " + account.accountName);
		
		int equityLength = (int) paint.measureText("Equity: " + equity);
		
    	// Items in a row are chained by measured text width plus 10 px: ROI starts after the
    	// equity text, a 10 px gap, the "$pip: " text, and another 10 px.
    	int dollarPerPipLength = equityLength + 10 + (int) paint.measureText("$pip: " + dollarsFormat);
    	// A starting equity of 0 makes this floating-point division give Infinity or NaN, which
    	// %.2f prints as text rather than throwing.
    	String ROI = String.format("%.2f", (account.equity-account.startingEquity)/account.startingEquity*100);

    	drawStringTwice("Currency: ", tradeTracker.currency,nameLength+10, 40,  Color.CYAN,    Color.WHITE, canvas, paint);
    	drawStringTwice("$pip: ",  dollarsFormat,              equityLength+10,   80,  Color.MAGENTA,    Color.WHITE, canvas, paint);
    	drawStringTwice("ROI: ",  ROI+"%",              dollarPerPipLength+10,   80,  Color.MAGENTA,    Color.WHITE, canvas, paint);
     	
    	if (tradeTracker.upl > 0) {
    		drawStringTwice("Unrealized Profit/Loss: ", upl, 0,  120,  Color.rgb(0,180,0),  Color.WHITE, canvas, paint);
    	} else if (tradeTracker.upl < 0) {
    		drawStringTwice("Unrealized Profit/Loss: ", upl, 0,  120,  Color.rgb(180,0,0),  Color.WHITE, canvas, paint);  	
    	} else {
    		drawStringTwice("Unrealized Profit/Loss: ", upl, 0,  120,  Color.rgb(180,180,180),  Color.WHITE, canvas, paint);
    	}
    	String spread = String.format("%.2f", tradeTracker.spread);
    	// The spread text starts 12 text sizes in from the right edge.
    	drawStringTwice("spread (pips): ", spread, getWidth() - (12*globalTextSize), 120, Color.rgb(250, 250, 0), Color.WHITE, canvas, paint);
    			
    }
    
	// draws the whole string in color1, then overdraws the first part in color2
	public void drawStringTwice(String string1, String string2, int x, int y, int color1, int color2, Canvas canvas, Paint paint) {
		// Both passes start at the same x and y with the same text size, so the second pass covers
		// exactly the label prefix: the label ends up in color2 and only the value shows color1.
		paint.setColor(color1);
    	canvas.drawText(string1+string2, x,   y, paint);
		paint.setColor(color2);
    	canvas.drawText(string1,       x,   y, paint);   
	}
	
	// this is run when object is created...
	private void init() {  
		// Fires immediately, then every 100 ms. The TimerTask runs on the timer's own thread, so
		// postInvalidate is used to ask the UI thread to redraw.
		timer = new Timer();
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
            	DrawView.this.postInvalidate();
            }
        },0,100);
	}
	
	// this is used to draw all buttons
	private void drawButtons(Canvas canvas) {
		for (int i = 0; i < pushButtons.size(); i++) {
			pushButtons.get(i).drawSelf(canvas, paint);
		}	
		for (int i = 0; i < tempButtons.size(); i++) {
			tempButtons.get(i).drawSelf(canvas, paint);
		}
	}
	
	// this is used to render the account summary on top of the chart
	private void drawAccountSummary(Canvas canvas, double xOffset, double yOffset) {
		paint.setColor(Color.BLACK);
		canvas.drawRect(0, (float) yOffset, getWidth(), getHeight()-(main.height/10)*3, paint);
		paint.setColor(Color.WHITE);
		paint.setTextSize(globalTextSize);
		
		ForexAccount account = main.currentAccount;
		// The summary is recalculated on every frame it is shown.
		account.recalculateAccountSummary();
		
		canvas.drawText("number of trades: "+account.numberOfTrades, 0, (float) yOffset+globalTextSize, paint);
		canvas.drawText("total pips spent on spread: "+String.format("%.2f", account.pipsUsedOnSpread), 0, 2*globalTextSize+(float) yOffset, paint);
		canvas.drawText("percentage winning trades: "+String.format("%.2f",account.percentageWinningTrades*100)+"%", 0, 3*globalTextSize+(float) yOffset, paint);
		canvas.drawText("average win (pips): "+String.format("%.2f", account.averageWin), 0, 4*globalTextSize+(float) yOffset, paint);
		canvas.drawText("average loss (pips): "+String.format("%.2f", account.averageLoss), 0, 5*globalTextSize+(float) yOffset, paint);
		canvas.drawText("total equity: $"+String.format("%.2f", account.equity) , 0, 6*globalTextSize+(float) yOffset, paint);
		canvas.drawText("hours elapsed: "+String.format("%.2f",account.hoursElapsed) , 0, 7*globalTextSize+(float) yOffset, paint);
		canvas.drawText("hourly profit: $"+String.format("%.2f",account.hourlyProfit) , 0, 8*globalTextSize+(float) yOffset, paint);
		canvas.drawText("projected yearly profit: $"+String.format("%.2f",account.yearlyProfit) , 0, 9*globalTextSize+(float) yOffset, paint);
		canvas.drawText("hourly ROI: "+String.format("%.2f",account.hourlyROI*100)+"%" , 0, 10*globalTextSize+(float) yOffset, paint);
		canvas.drawText("projected yearly ROI: "+String.format("%.2f",account.yearlyROI*100)+"%" , 0, 11*globalTextSize+(float) yOffset, paint);
	}

	// initialize all the buttons
	private void initButtons() {
		// Layout grid: buttonHeight is a tenth of the screen height, buttonWidth a seventh of its
		// width, and small buttons take the width five big ones leave. A 700 px wide screen gives
		// 100 px buttons and 200 px small ones, half as tall.
		int buttonHeight = main.height/10;
		int smallButtonHeight = buttonHeight/2;
		int buttonWidth = main.width/7;
		int smallButtonWidth = main.width - (buttonWidth * 5);
		
		// main window buttons
		PushButton buy = new PushButton("BUY", Color.rgb(0, 50, 0), Color.rgb(0, 250, 0), (int) (globalTextSize*1.5)) {
			@Override
			public void onPress() {
				tradeTracker.updateDirection(1, currentPoints.get((int) maxInd).close, (int)maxInd);					
			}
		};
		buy.setLocation(0, getHeight()-buttonHeight-bottomSize);
		buy.setSize(getWidth()/2, buttonHeight);
		// buy must stay the first button added and sell the second, because onDraw writes the ask
		// and bid prices into pushButtons.get(0) and get(1).
		pushButtons.add(buy);
	
		PushButton sell = new PushButton("SELL", Color.rgb(50, 0, 0), Color.rgb(250, 0, 0), (int) (globalTextSize*1.5)) {
			@Override
			public void onPress() {
				tradeTracker.updateDirection(-1, currentPoints.get((int) maxInd).close, (int)maxInd);					
			}
		};
		sell.setLocation(getWidth()/2, getHeight()-buttonHeight-bottomSize);
		sell.setSize(getWidth()/2, buttonHeight);
		pushButtons.add(sell);
		
		PushButton playPause = new PushButton("play/pause", Color.rgb(80, 80, 0), Color.rgb(100, 100, 100), globalTextSize) {
			@Override
			public void onPress() {
				if (paused) {
					paused = false;
				} else if (paused == false) {
					paused = true;
				}
			}
		};
		playPause.setLocation(getWidth()-buttonWidth, getHeight()-(buttonHeight*2)-bottomSize);
		playPause.setSize(buttonWidth, buttonHeight);
		pushButtons.add(playPause);
		playPause.setBitmapOne(bitmaps1.get(6));
		playPause.setBitmapTwo(bitmaps2.get(6));
		
		PushButton zoomIn = new PushButton("zoom in", Color.rgb(35, 35, 35), Color.rgb(100, 100, 100), globalTextSize) {
			@Override
			public void onPress() {
				// Divides by 1.5 only while the result stays above 3: 100 steps through 66, 44,
				// 29, 19, 12, 8, 5 and stops at 3.
				if ( (dataLength/1.5) > 3) {
					dataLength = (int) (dataLength/1.5);
				}
			}
		};
		zoomIn.setLocation(getWidth()-buttonWidth*3, getHeight()-(buttonHeight*3)-bottomSize);
		zoomIn.setSize(buttonWidth, buttonHeight);
		pushButtons.add(zoomIn);
		zoomIn.setBitmapOne(bitmaps1.get(12));
		zoomIn.setBitmapTwo(bitmaps2.get(12));
		
		PushButton zoomOut = new PushButton("zoom out", Color.rgb(35, 35, 35), Color.rgb(100, 100, 100), globalTextSize) {
			@Override
			public void onPress() {
				// The check comes before the multiply, so the length can pass 1000 once: from 100
				// it goes 150, 225, 337, 505, 757, 1135 and then stops.
				if (dataLength < 1000) {
					dataLength = (int) (dataLength*1.5);
				}
			}
		};
		zoomOut.setLocation((getWidth()-buttonWidth*3), getHeight()-(buttonHeight*2)-bottomSize);
		zoomOut.setSize(buttonWidth, buttonHeight);
		pushButtons.add(zoomOut);
		zoomOut.setBitmapOne(bitmaps1.get(13));
		zoomOut.setBitmapTwo(bitmaps2.get(13));
		

		PushButton speedUp = new PushButton("faster", Color.rgb(35, 35, 35), Color.rgb(100, 100, 100), globalTextSize) {
			@Override
			public void onPress() {
				// advanceAmount has no bounds. Fractional amounts are why minInd and maxInd are
				// doubles and are cast to int wherever data is read.
				advanceAmount *= 1.5;
			}
		};
		speedUp.setLocation(getWidth()-(buttonWidth*2), getHeight()-(buttonHeight*2)-bottomSize);
		speedUp.setSize(buttonWidth, buttonHeight);
		speedUp.setBitmapOne(bitmaps1.get(8));
		speedUp.setBitmapTwo(bitmaps2.get(8));
		pushButtons.add(speedUp);
		
		PushButton slowDown = new PushButton("slower", Color.rgb(35, 35, 35), Color.rgb(100, 100, 100), globalTextSize) {
			@Override
			public void onPress() {
				advanceAmount /= 1.5; 
			}
		};
		slowDown.setLocation(getWidth()-(buttonWidth*2), getHeight()-(buttonHeight*3)-bottomSize);
		slowDown.setSize(buttonWidth, buttonHeight);
		slowDown.setBitmapOne(bitmaps1.get(9));
		slowDown.setBitmapTwo(bitmaps2.get(9));
		pushButtons.add(slowDown);
		
		PushButton increaseLeverage = new PushButton("increase leverage", Color.rgb(35, 35, 35), Color.rgb(100, 100, 100), globalTextSize) {
			@Override
			public void onPress() {
				tradeTracker.increaseLeverage();
			}
		};
		increaseLeverage.setLocation((getWidth()-buttonWidth*4), getHeight()-(buttonHeight*2)-bottomSize);
		increaseLeverage.setSize(buttonWidth, buttonHeight);
		pushButtons.add(increaseLeverage);
		increaseLeverage.setBitmapOne(bitmaps1.get(10));
		increaseLeverage.setBitmapTwo(bitmaps2.get(10));
		
		PushButton decreaseLeverage = new PushButton("decrease leverage", Color.rgb(35, 35, 35), Color.rgb(100, 100, 100), globalTextSize) {
			@Override
			public void onPress() {
				tradeTracker.decreaseLeverage();	
			}
		};
		decreaseLeverage.setLocation((getWidth()-buttonWidth*4), getHeight()-(buttonHeight*3)-bottomSize);
		decreaseLeverage.setSize(buttonWidth, buttonHeight);
		decreaseLeverage.setBitmapOne(bitmaps1.get(11));
		decreaseLeverage.setBitmapTwo(bitmaps2.get(11));
		pushButtons.add(decreaseLeverage);
		
		PushButton toggleAxes = new PushButton("full screen", Color.rgb(35, 35, 35), Color.rgb(100, 100, 100), globalTextSize) {
			@Override
			public void onPress() {
				if (axisOn == true) {
					axisOn = false;
				} else if (axisOn == false) {
					axisOn = true;
				}
			}
		};
		toggleAxes.setLocation((getWidth()-buttonWidth), getHeight()-(buttonHeight*3)-bottomSize);
		toggleAxes.setSize(buttonWidth, buttonHeight);
		pushButtons.add(toggleAxes);
		toggleAxes.setBitmapOne(bitmaps1.get(7));
		toggleAxes.setBitmapTwo(bitmaps2.get(7));
		
	   	PushButton randomize = new PushButton("randomize", Color.rgb(35, 35, 35), Color.rgb(100, 100, 100), globalTextSize) {
			@Override
			public void onPress() {
				// close all open positions first
				while (tradeTracker.tradeWeight != 0) {
					if (tradeTracker.tradeWeight > 0) {
						tradeTracker.updateDirection(-1, currentPoints.get((int) maxInd).close, (int)maxInd);	
					} else {
						tradeTracker.updateDirection(1, currentPoints.get((int) maxInd).close, (int)maxInd);
					}
				}

				// if we are on news mode, then randomize by getting another event
				if (newsTradingMode == true) {
					selectRandomNewsEvent();
				} else {
					// Old markers are hidden so they are not drawn against the new window.
					for (int i = 0; i < tradeTracker.allTrades.size(); i++) {
						tradeTracker.allTrades.get(i).drawable = false;
					}
					int newIndex = (int) (Math.random()*(currentPoints.size()));
					// Capping dataLength at a quarter of the data guarantees the loop below can
					// find a start. It needs dataLength*2 + newIndex <= size, so with 10000 points
					// the length is at most 2500 and any start up to 5000 fits.
					if (dataLength > currentPoints.size()/4) {
						dataLength = currentPoints.size()/4;
					}
					// Keeps drawing random starts until the window, plus the same length after it,
					// fits inside the data.
					while (!(dataLength*2+newIndex <= currentPoints.size())) {
						newIndex = (int) (Math.random()*(currentPoints.size()));
					}
					minInd = newIndex;
					maxInd = dataLength + newIndex;
				}
			}
		};
		randomize.setLocation(0,getHeight()-buttonHeight-smallButtonHeight-bottomSize);
		randomize.setSize(smallButtonWidth, smallButtonHeight);
		pushButtons.add(randomize);
		randomize.setBitmapOne(bitmaps1.get(4));
		randomize.setBitmapTwo(bitmaps2.get(4));
		
		PushButton back = new PushButton("back", Color.rgb(35, 35, 35),  Color.rgb(100, 100, 100), globalTextSize) {
			@Override
			public void onPress() {
				paused = true;
				main.switchToMainMenu();
				main.mainMenu.resetMessagesAndBackground();
				resetMessagesAndBackground();
			}
		};
		back.setLocation(getWidth()-buttonWidth,getHeight()-(buttonHeight*3)-bottomSize);
		back.setSize(buttonWidth, buttonHeight);
		back.setBitmapOne(bitmaps1.get(0));
		back.setBitmapTwo(bitmaps2.get(0));
		
	   	ButtonComposite currencySelector = new ButtonComposite(1, 16, 0, ((int) (main.height*0.1))-bottomSize, (int) (main.width*0.3), (int) (main.height-(buttonHeight*3)-(main.height*0.2)), "select currency:") {
	    	
	    	// the code to create the buttons goes here...	
	    	@Override
	    	public void initButtons() {
				int buttonWidth = width/nButtonsX;
				int buttonHeight = height/nButtonsY;
				allButtons = new ArrayList<PushButton>();
				
				int allButtonTextSize = globalTextSize;
	    		for (int i = 0; i < nButtonsX; i++) {
	    			for (int j = 0; j < nButtonsY; j++) {	    				
	    				final int jFinal = j;
	    				
	    				int colorNew;

	    				if (i == 0 && j == 0) {
		    				colorNew = Color.rgb(0, 0, 0);
	        				PushButton b = new PushButton("", colorNew, Color.rgb(20, 20, 20), allButtonTextSize) {
	        					@Override
	        					public void onPress() {
	        						// The first cell loads 10000 points of generated data instead
	        						// of a currency, with a pip size of 0.0001, and closes the
	        						// selector right away.
	        						currentPoints = ForexConstants.getRandomData(10000);
	        						tradeTracker.pipConstant = 0.0001;
	        						tradeTracker.currency = "random noise";
        							thisCurrencySelector.activate();
        							thisCurrencySelector.renderButtonsIndefinitelyInert();
	        					}
	        				};
	        				b.setLocation(0+(x + i*buttonWidth), 0+(y + j*buttonHeight));
	        				b.setSize(buttonWidth, buttonHeight);
	        				allButtons.add(b);
	    				} else {
			    			// One column of 16 rows. Rows 1 to 15 load
			    			// ForexConstants.currencies[row], so that array needs at least 16
			    			// entries; row 0 is the generated-data button.
			    			if (ForexConstants.currencies[j].equals(main.currentAccount.currency)) {
			    				colorNew = Color.rgb(0, 50, 0);
			    			} else {
			    				colorNew = Color.rgb(0, 0, 0);
       					    }
			    			
	        				PushButton b = new PushButton("", colorNew, Color.rgb(20, 20, 20), allButtonTextSize) {
	        					@Override
	        					public void onPress() {
	        						displayMessage("loading currency "+ForexConstants.currencies[jFinal], Color.YELLOW, 30);
	        						// Loading runs asynchronously through main.runAsync2; the
	        						// message above is what the user sees in the meantime.
	        						main.runAsync2(thisDrawView, ForexConstants.currencies[jFinal], main.currentAccount.equity, true, false);
	        					}
	        				};
	        				b.setLocation(0+(x + i*buttonWidth), 0+(y + j*buttonHeight));
	        				b.setSize(buttonWidth, buttonHeight);
	        				allButtons.add(b);
	    				}
	    			}
	    		}
	    	}
	   	};
	   	
	   	// update the currency selector and initialize it's buttons
	   	currencySelector.initButtonLabels(ForexConstants.currencies);
	   	currencySelector.setTopLabel(globalTextSize);
	   	
	   	thisCurrencySelector = currencySelector;
	   	
		// now add the buttons of the currency selection tree into the larger pushbutton arraylist
		for (int i = 0; i < currencySelector.allButtons.size(); i++) {
			pushButtons.add(currencySelector.allButtons.get(i));
		}
		
		PushButton selectCurrency = new PushButton("select currency", Color.rgb(35, 35, 35),  Color.rgb(100, 100, 100), globalTextSize) {
			@Override
			public void onPress() {
				if (main.mIsPremium == true) {
					currencySelector.activate();
					currencySelector.renderButtonsTemporarilyInert();
				} else {
					displayMessage("UPGRADE TO PREMIUM!", Color.GREEN, 20);	
					main.onUpgradeAppButtonClicked(main.drawView);
				}
			}
		};
		selectCurrency.setLocation(0, getHeight()-buttonHeight-(3*smallButtonHeight)-bottomSize);
		selectCurrency.setSize(smallButtonWidth, smallButtonHeight);
		pushButtons.add(selectCurrency);
		selectCurrency.setBitmapOne(bitmaps1.get(2));
		selectCurrency.setBitmapTwo(bitmaps2.get(2));
		
		// The selector gets the same activate() and renderButtonsIndefinitelyInert() pair that its
		// buttons call after a choice. The select button uses renderButtonsTemporarilyInert()
		// instead.
		currencySelector.activate();
    	currencySelector.renderButtonsIndefinitelyInert();
		
		// selector for the trading hours
	   	ButtonComposite timeSlotSelector = new ButtonComposite(2, 13, 0, 200-bottomSize, main.width, (int) (main.height-(buttonHeight*3)-(main.height*0.2)), "select trading hours:") {
	    	// the code to create the buttons goes here...	
	    	@Override
	    	public void initButtons() {
				int buttonWidth = width/nButtonsX;
				int buttonHeight = height/nButtonsY;
				allButtons = new ArrayList<PushButton>();
				int allButtonTextSize = globalTextSize;
	    		for (int i = 0; i < nButtonsX; i++) {
	    			for (int j = 0; j < nButtonsY; j++) {
	    				final int iFinal = i;
	    				final int jFinal = j;
	    				int colorNew;
	    				
	    				if (i > 1 && j == 12) {
	    					colorNew = Color.rgb(0, 50, 0);	    						    				
	        				PushButton b = new PushButton("", colorNew, colorBase, (int) (allButtonTextSize*0.75)) {
	        					@Override
	        					public void onPress() {
	        						globalTimeSlotSelector.renderButtonsIndefinitelyInert();
	        						globalTimeSlotSelector.activate();
	        					}
	        				};
	        				b.setLocation(0+(x + i*buttonWidth), 0+(y + j*buttonHeight));
	        				b.setSize(buttonWidth, buttonHeight);
	        				allButtons.add(b);
	    				} else {
			    			colorNew = Color.rgb(0, 10, 10);
	        				PushButton b = new PushButton("", colorNew, colorBase, (int) (allButtonTextSize*0.75)) {
	        					@Override
	        					public void onPress() {
	        						// Cells map column-major to timeSlots: index = column*nButtonsY +
	        						// row. Column 1 row 3 picks entry 16, and the array needs 26
	        						// entries.
	        						setToTimeSlotTradingMode(ForexConstants.timeSlots[(iFinal*nButtonsY+jFinal)]);
	        						globalTimeSlotSelector.renderButtonsIndefinitelyInert();
	        						globalTimeSlotSelector.activate();
	        					}
	        				};
	        				b.setLocation(0+(x + i*buttonWidth), 0+(y + j*buttonHeight));
	        				b.setSize(buttonWidth, buttonHeight);
	        				allButtons.add(b);
	    				}
	    			}
	    		}
	    	}
	   	};
	   	
	   	// update the time slot selector and initialize it's buttons
	   	timeSlotSelector.initButtonLabels(ForexConstants.timeSlots);
	   	timeSlotSelector.setTopLabel(globalTextSize);
	   	
	   	globalTimeSlotSelector = timeSlotSelector;
	   	
		// now add the buttons of the time slot selection tree into the larger pushbutton arraylist
		for (int i = 0; i < timeSlotSelector.allButtons.size(); i++) {
			pushButtons.add(timeSlotSelector.allButtons.get(i));
		}
	   	
		PushButton selectTimeSlot = new PushButton("select timeslot", Color.rgb(35, 35, 35),  Color.rgb(100, 100, 100), globalTextSize) {
			@Override
			public void onPress() {
				if (main.mIsPremium == true) {
					timeSlotSelector.activate();
					timeSlotSelector.renderButtonsTemporarilyInert();
				} else {
					displayMessage("UPGRADE TO PREMIUM!", Color.GREEN, 20);	
					main.onUpgradeAppButtonClicked(main.drawView);
				}
			}
		};
		selectTimeSlot.setLocation(0, getHeight()-buttonHeight-(4*smallButtonHeight)-bottomSize);
		selectTimeSlot.setSize(smallButtonWidth, smallButtonHeight);
		pushButtons.add(selectTimeSlot);
		selectTimeSlot.setBitmapOne(bitmaps1.get(1));
		selectTimeSlot.setBitmapTwo(bitmaps2.get(1));
		
		timeSlotSelector.activate();
		timeSlotSelector.renderButtonsIndefinitelyInert();

		// to add the news events for traders.
		PushButton selectNewsEvents = new PushButton("trade news", Color.rgb(35, 35, 35),  Color.rgb(100, 100, 100), globalTextSize) {
			@Override
			public void onPress() {
				
				paused = true;
				
				if (main.mIsPremium == true) {
					
					if (!newsSelectionScreen) {
						initializeNewsSelector();
						newsSelectionScreen = true;
					} else {
						// The news buttons live only in tempButtons, so a new empty list closes
						// the screen.
						tempButtons = new ArrayList<PushButton>();
						newsSelectionScreen = false;
					}

				} else {
					displayMessage("UPGRADE TO PREMIUM!", Color.GREEN, 20);	
					main.onUpgradeAppButtonClicked(main.drawView);
				}
			}
		};
		selectNewsEvents.setLocation(0, getHeight()-buttonHeight-(2*smallButtonHeight)-bottomSize);
		selectNewsEvents.setSize(smallButtonWidth, smallButtonHeight);
		pushButtons.add(selectNewsEvents);
		selectNewsEvents.setBitmapOne(bitmaps1.get(3));
		selectNewsEvents.setBitmapTwo(bitmaps2.get(3));
		
		KeyBoard profitBoard = new KeyBoard(getWidth()/2, 200, getWidth()/2, getHeight()/3, tradeTracker, false);
		// pBoard and sBoard are kept so setTradeTracker can point the keyboards at a new tracker.
		// Their keys go into pushButtons like any other button.
		pBoard = profitBoard;
		for (int i = 0; i < profitBoard.keys.size(); i++) {
			pushButtons.add(profitBoard.keys.get(i));
		}
		PushButton takeProfit = new PushButton("auto take profit", Color.rgb(35, 35, 35),  Color.rgb(100, 100, 100), globalTextSize/2) {
			@Override
			public void onPress() {
				// board is assigned right after construction (takeProfit.board below) and is only
				// read on press, after that assignment.
				board.setAllKeys();
			}
		};
		takeProfit.board = profitBoard;
		takeProfit.setLocation(getWidth()-(5*buttonWidth), getHeight()-buttonHeight*2-bottomSize);
		takeProfit.setSize(buttonWidth, buttonHeight);
		takeProfit.setBitmapOne(bitmaps1.get(15));
		takeProfit.setBitmapTwo(bitmaps2.get(15));
		pushButtons.add(takeProfit);
		
		KeyBoard stopBoard = new KeyBoard(getWidth()/2, 200, getWidth()/2, getHeight()/3, tradeTracker, true);	
		sBoard = stopBoard;
		for (int i = 0; i < stopBoard.keys.size(); i++) {
			pushButtons.add(stopBoard.keys.get(i));
		}
	   	PushButton stopLoss = new PushButton("auto stop loss", Color.rgb(35, 35, 35),  Color.rgb(100, 100, 100), globalTextSize/2) {
			@Override
			public void onPress() {
				board.setAllKeys();
			}
		};
		stopLoss.board = stopBoard;
		stopLoss.setLocation(getWidth()-(5*buttonWidth), getHeight()-buttonHeight*3-bottomSize);
		stopLoss.setSize(buttonWidth, buttonHeight);
		stopLoss.setBitmapOne(bitmaps1.get(14));
		stopLoss.setBitmapTwo(bitmaps2.get(14));
		pushButtons.add(stopLoss);
		
		PushButton summary = new PushButton("summary", Color.rgb(35, 35, 35),  Color.rgb(100, 100, 100), globalTextSize) {
			@Override
			public void onPress() {
				// Both branches pause, so opening or closing the summary always stops the prices.
				if (summaryMode == false) {
					summaryMode = true;
					paused = true;
				} else {
					summaryMode = false;
					paused = true;
				}
			}
		};
		summary.setLocation(getWidth()-smallButtonWidth, 0);
		summary.setSize(smallButtonWidth, smallButtonHeight);
		pushButtons.add(summary);
		summary.setBitmapOne(bitmaps1.get(5));
		summary.setBitmapTwo(bitmaps2.get(5));
	}
	
   	// if some other view wants to set all the buttons to be inactive...
	public void renderButtonsTemporarilyInert() {
		for (int i = 0; i < pushButtons.size(); i++) {
			pushButtons.get(i).makeTemporarilyInert();
		}
	}
	
	// sets all the buttons to be inactive indefinitely
	public void renderButtonsIndefinitelyInert() {
		for (int i = 0; i < pushButtons.size(); i++) {
			pushButtons.get(i).makeIndefinitelyInert();
		}
	}
	
	// returns an arrayList of all buttons and any temporary buttons
	@Override
	public ArrayList<PushButton> getPushButtons() {
		// Returns a fresh list, so a caller iterating it is unaffected when tempButtons is
		// replaced.
		ArrayList<PushButton> allPushButtons = new ArrayList<PushButton>();
		for (int i = 0; i < pushButtons.size(); i++) {
			allPushButtons.add(pushButtons.get(i));
		}	
		
		for (int i = 0; i < tempButtons.size(); i++) {
			allPushButtons.add(tempButtons.get(i));
		}
		
		return allPushButtons;
	}
	
	// if this thread performs asynctask to reload data, we can redraw the buttons and display a message.
	@Override
	public void displayMessage(String msg, int messageColor, int messageDuration) {
		// The duration is counted in onDraw frames, about 100 ms each.
		msgCountDown = messageDuration;
		this.msg = msg;
		msgColor = messageColor;
	}
	
	// when this is readded to the screen, resetMessages
	public void resetMessagesAndBackground() {
		msgCountDown = 0;
	}

	// this function is called when we want to move to the next news event if the current one is finished
	public void switchToNextNewsEvent() {
		// Replacing tempButtons drops any earlier prompt before the yes/no pair is added.
		tempButtons = new ArrayList<PushButton>();
		
		displayMessage("current news epoch finished!", Color.YELLOW, 30);
		String[] labels = {"yes","no"};
		ButtonComposite nextNewsEvent = new ButtonComposite(1, 2, 0, 200-bottomSize, getWidth()/2, 500, "trade another event?") {	    	
	    	@Override
	    	public void initButtons() {
				int buttonWidth = width/nButtonsX;
				int buttonHeight = height/nButtonsY;
				allButtons = new ArrayList<PushButton>();
				
				int allButtonTextSize = globalTextSize;
	    		for (int i = 0; i < nButtonsX; i++) {
	    			for (int j = 0; j < nButtonsY; j++) {
	    				if (j == 0) {
			   	   			PushButton b = new PushButton("", Color.rgb(0,20,0), Color.rgb(0,0,0), allButtonTextSize*2) {
			   	   				@Override
			   	   				public void onPress() {
			   	   					selectRandomNewsEvent();
			   	   					// Overrides the 0..10 window set by selectRandomNewsEvent so
			   	   					// play resumes 10 points before main.preNewsLength, e.g. at 50
			   	   					// when it is 60.
			   	   					maxInd = main.preNewsLength-10;
			   	   					minInd = 1;
			   	   					// nextEventPrompt is assigned this composite at the end of the
			   	   					// enclosing method, before any press can happen, so this
			   	   					// closes the prompt itself.
			   	   					nextEventPrompt.renderButtonsIndefinitelyInert();
			   	   					nextEventPrompt.activate();
			   	   				}
	        				};
	        				b.setLocation(0+(x + i*buttonWidth), 0+(y + j*buttonHeight));
	        				b.setSize(buttonWidth, buttonHeight);
	        				allButtons.add(b);
	    				} else if (j == 1) {
			   	   			PushButton b = new PushButton("", Color.rgb(20,0,0), Color.rgb(0,0,0), allButtonTextSize*2) {
			   	   				@Override
			   	   				public void onPress() {
			   	   					returnToOriginalDataFeed();
			   	   					nextEventPrompt.renderButtonsIndefinitelyInert();
			   	   					nextEventPrompt.activate();
			   	   				}
	        				};
	        				b.setLocation(0+(x + i*buttonWidth), 0+(y + j*buttonHeight));
	        				b.setSize(buttonWidth, buttonHeight);
	        				allButtons.add(b);
	    				}
	    			}
	    		}
	    	}
	   	};
		
	   	nextNewsEvent.initButtonLabels(labels);
	   	nextNewsEvent.setTopLabel(45);
	   
		for (int i = 0; i < nextNewsEvent.allButtons.size(); i++) {
			tempButtons.add(nextNewsEvent.allButtons.get(i));
		}

		// Must be set for the yes/no handlers, which close the prompt through this field.
		nextEventPrompt = nextNewsEvent;
	}
	
	// this function is called when we want to move to the next timeslot if the current one is finished
	public void switchToNextTimeslotEvent() {
		tempButtons = new ArrayList<PushButton>();
		
		displayMessage("current time-slot finished!", Color.GREEN, 30);
		String[] labels = {"yes","no"};
		ButtonComposite nextTimeslotEvent = new ButtonComposite(1, 2, 0, 200-bottomSize, getWidth()/2, 500, "trade another event?") {	    	
	    	@Override
	    	public void initButtons() {
				int buttonWidth = width/nButtonsX;
				int buttonHeight = height/nButtonsY;
				allButtons = new ArrayList<PushButton>();
				
				int allButtonTextSize = globalTextSize;

	    		for (int i = 0; i < nButtonsX; i++) {
	    			for (int j = 0; j < nButtonsY; j++) {
	    				if (j == 0) {
			   	   			PushButton b = new PushButton("", Color.rgb(0,20,0), Color.rgb(0,0,0), allButtonTextSize*2) {
			   	   				@Override
			   	   				public void onPress() {
			   	   					selectRandomTimeSlotEvent();
			   	   					// The timeslot prompt is also stored in nextEventPrompt, so both
			   	   					// prompts are closed through that field.
			   	   					nextEventPrompt.renderButtonsIndefinitelyInert();
			   	   					nextEventPrompt.activate();
			   	   				}
	        				};
	        				b.setLocation(0+(x + i*buttonWidth), 0+(y + j*buttonHeight)-bottomSize);
	        				b.setSize(buttonWidth, buttonHeight);
	        				allButtons.add(b);
	    				} else if (j == 1) {
			   	   			PushButton b = new PushButton("", Color.rgb(20,0,0), Color.rgb(0,0,0), allButtonTextSize*2) {
			   	   				@Override
			   	   				public void onPress() {
			   	   					returnToOriginalDataFeed();
			   	   					nextEventPrompt.renderButtonsIndefinitelyInert();
			   	   					nextEventPrompt.activate();
			   	   				}
	        				};
	        				b.setLocation(0+(x + i*buttonWidth), 0+(y + j*buttonHeight)-bottomSize);
	        				b.setSize(buttonWidth, buttonHeight);
	        				allButtons.add(b);
	    				}
	    			}
	    		}
	    	}
	   	};
		
	   	nextTimeslotEvent.initButtonLabels(labels);
	   	nextTimeslotEvent.setTopLabel(45);
	   	
		for (int i = 0; i < nextTimeslotEvent.allButtons.size(); i++) {
			tempButtons.add(nextTimeslotEvent.allButtons.get(i));
		}

		nextEventPrompt = nextTimeslotEvent;
	}
	
	/**
	 * Moves to the following news epoch with a fresh trade tracker for the account.
	 */
	public void advanceNewsEvent() {
		// reset
		tradeTracker = new TradeTracker(main.currentAccount, main.currentAccount.currency);
		main.currentAccount.tradeTracker = tradeTracker;
		main.currentAccount.restoreLoadedSettingsToTradeTracker();
		setTradeTracker(tradeTracker);
		
		// Past the last epoch only the message is shown, and currentPoints stays on the finished
		// epoch.
		if (newsEpochCount + 1 >= newsEpochs.size()) {
			displayMessage("finished trading all news events!", Color.RED, 30);
		} else {
			// resetIndices also sets dataLength back to 100.
			resetIndices();
			newsEpochCount++;
			currentPoints = newsEpochs.get(newsEpochCount);
		}
	}
	
	public void selectRandomNewsEvent() {
		// this next bit is to store our trade change information and risk...
		main.currentAccount.prepareToSave();
		
		// reset the trade tracker to prepare for a totally new round
		tradeTracker = new TradeTracker(main.currentAccount, main.currentAccount.currency);
		// prepareToSave runs before this replacement, while the account still refers to the round
		// just played. setTradeTracker below then moves the keyboards and button controller to the
		// new tracker.
		main.currentAccount.tradeTracker = tradeTracker;
		main.currentAccount.restoreLoadedSettingsToTradeTracker();
		setTradeTracker(tradeTracker);
		
		// random*size lies in [0, size), so (int) yields any index from 0 to size-1.
		int randomIndex = (int) (Math.random()*newsEpochs.size());
		resetIndices();
		newsEpochCount = randomIndex;

		currentPoints = newsEpochs.get(newsEpochCount);
		// The window set by resetIndices is narrowed to 0..10, while dataLength stays at 100.
		minInd = 0;
		maxInd = 10;
	}

	public void returnToOriginalDataFeed() {
		displayMessage("returning to original data feed!", Color.RED, 30);
		// Reloads the account's currency through main.runAsync2 after main.onExit(); the new data
		// arrives asynchronously.
		main.onExit();
		main.runAsync2(this, main.currentAccount.currency, main.currentAccount.equity, true, false);
	}

	public void resetIndices () {
		minInd = 1.0;		
		dataLength = 100;
		// The window becomes 1..101.
		maxInd = minInd+dataLength;
	}
	
	public void initializeNewsSelector() {
		ArrayList<String> newsEvents = main.currentAccount.newsItems;
			
		// one label per cell of the 2-column grid, so an odd count leaves a blank last cell
		String[] newsEventsArray = new String[newsEvents.size() + newsEvents.size()%2];
		Arrays.fill(newsEventsArray, "");
		for (int i = 0; i < newsEvents.size(); i++) {
			newsEventsArray[i] = newsEvents.get(i);
		}
		
		int nButtonsY = (int) Math.ceil(newsEvents.size()/2.0);
		
		ButtonComposite newsItemButtons = new ButtonComposite(2, nButtonsY, 0, ((int) (getHeight()*0.1))-bottomSize, getWidth(), (int) (getHeight()-(getHeight()/10)*3-(getHeight()*0.2)), "select news event for "+main.currentAccount.currency+":") {
	    	
	    	// the code to create the buttons goes here...	
	    	@Override
	    	public void initButtons() {
				int buttonWidth = width/nButtonsX;
				int buttonHeight = height/nButtonsY;
				allButtons = new ArrayList<PushButton>();
				
				int allButtonTextSize = globalTextSize;
	    		for (int i = 0; i < nButtonsX; i++) {
	    			for (int j = 0; j < nButtonsY; j++) {
	    				final int iFinal = i;
	    				final int jFinal = j;
	    				
	    				
	    				if ((i*nButtonsY)+j < newsEvents.size()) { 
	        				PushButton b = new PushButton("", Color.rgb(0,0,0), Color.rgb(20,20,20), (int) (allButtonTextSize/1.5)) {
	        					@Override
	        					public void onPress() {
	    							newsSelectionScreen = false;
	    							tempButtons = new ArrayList<PushButton>();
	        						// Cells map column-major: index = column*nButtonsY + row. With
	        						// 3 rows, column 1 row 2 selects entry 5.
	        						displayMessage("selected "+newsEventsArray[(iFinal*nButtonsY)+jFinal], Color.GREEN, 20);
	        						// hand the selected news event over to the main activity for loading
	        						main.addNewsTrader(thisDrawView, main.currentAccount, newsEventsArray[(iFinal*nButtonsY)+jFinal]);
	        					}
	        				};
	        				b.setLocation(0+(x + i*buttonWidth), 0+(y + j*buttonHeight)-bottomSize);
	        				b.setSize(buttonWidth, buttonHeight);
	        				allButtons.add(b);
	    				} else {
	    			   		// blank filler button
	        				PushButton b = new PushButton("", Color.rgb(0,0,0), Color.rgb(20,20,20), (int) (allButtonTextSize/1.5)) {
	        					@Override
	        					public void onPress() {
	        					}
	        				};
	        				b.setLocation(0+(x + i*buttonWidth), 0+(y + j*buttonHeight)-bottomSize);
	        				b.setSize(buttonWidth, buttonHeight);
	        				allButtons.add(b);
	    				}
	    			}
	    		}
	    	}
	   	};
		
	   	newsItemButtons.initButtonLabels(newsEventsArray);
	   	newsItemButtons.setTopLabel((int) (globalTextSize*1.5));
	   
		for (int i = 0; i < newsItemButtons.allButtons.size(); i++) {
			tempButtons.add(newsItemButtons.allButtons.get(i));
		}
	}
	
	// this method is used to actually change the trade tracker associated with a view
	public void setTradeTracker(TradeTracker tracker) {
		// Must run after initButtons, since pBoard and sBoard are created there. Keeps both
		// keyboards and the button controller on the same tracker as this view.
		tradeTracker = tracker; // update tradetracker
		pBoard.tradeTracker = tracker;
		sBoard.tradeTracker = tracker;
		buttonController.tradeTracker = tracker;
	}

	public void selectRandomTimeSlotEvent() {
		// Picks any index from 0 to size-1.
		int randInd = (int) (Math.random()*(timeSlotEpochs.size()));
		currentPoints = timeSlotEpochs.get(randInd);
		minInd = 0;
		maxInd = 10;
	}
	
	public void setToTimeSlotTradingMode(String timeSlot) {
		timeSlotString = timeSlot;
		// This label means continuous data, so the original feed is reloaded instead of searching.
		if (timeSlot.equals("ALL (trade continuous data)")) {
			returnToOriginalDataFeed();
		} else {
			// The first entry from plain mode saves the full feed as originalPoints. Later
			// switches search originalPoints, so a new slot is not searched inside an earlier
			// epoch.
			if (!newsTradingMode && !timeSlotTradingMode) {
				originalPoints = currentPoints;
				timeSlotTradingMode = true;
				
				System.out.println(timeSlot.substring(0, 5)+":00");
				// The search key is the first five characters of the label followed by ":00", so
				// labels must be at least five characters long. Epoch 0 is read next, so at least
				// one match is required.
				timeSlotEpochs = FindTimeslot.findTimes(currentPoints, timeSlot.substring(0, 5)+":00", 80, ForexConstants.preTimeslotLength);
				minInd = 0;
				maxInd = 10;
				currentPoints = timeSlotEpochs.get(0);
			} else {
				// search the saved original points rather than the current epoch, and leave news mode
				timeSlotTradingMode = true;
				newsTradingMode = false;
				System.out.println(timeSlot.substring(0, 5)+":00");
				System.out.println(currentPoints.size());
				timeSlotEpochs = FindTimeslot.findTimes(originalPoints, timeSlot.substring(0, 5)+":00", 80, ForexConstants.preTimeslotLength);
				currentPoints = timeSlotEpochs.get(0);
				minInd = 0;
				maxInd = 10;
			}
		}
	}
	
}
