/*
 * Runs one round of a sliding-tile puzzle built from an image passed in the launching intent, with
 * an optional move limit and an optional countdown. onCreate sets the orientation and fullscreen
 * window, then setUpGame reads the grid size (which also sets the move multiplier), loads the
 * image, builds the tiles with PuzzleCreator into a GameBoard and starts the timer. GameBoard
 * calls back onMove and onPuzzleSolved. Solving, running out of moves and running out of time each
 * show a dialog whose confirm or dismiss finishes the activity. The back key and onRestart show a
 * pause dialog instead of leaving.
 */
package com.drabenia.apps.ghacem.games.puzzle;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.drabenia.apps.ghacem.R;

import java.io.File;
import java.io.FileNotFoundException;

public class PuzzleActivity extends Activity implements GameBoard.GameStateListener
{

    /**
     * Static, so the tile array stored by onStop outlives this activity instance.
     */
    private static GameTile[][] mTiles;
    Bitmap sourceImage;
    GameBoard board;
    int screenOrientation;
    public static final int DIALOG_PAUSED_ID = 44;
    /**
     * Set as a side effect of decodeGameSizeFromIntent, from 1 for the first difficulty up to 4
     * for the fourth, and used to scale the move limit.
     */
    private int multiplier = 1;
    private int remainingTime;
    private TextView mTimerTxt;
    private CountDownTimer mCountDownTimer;
    /**
     * True between onResume and onPause and cleared again in onDestroy; the three end-of-round
     * dialogs are shown only while it is true.
     */
    private boolean isHandleActive;
    private int currentMove;
    /**
     * Zero means the round has no move limit.
     */
    private int maxMoves;
    private TextView mMovesTxt;

    @Override
    public void onPuzzleSolved() {
        puzzleGameCompleted();
    }

    ViewSwitcher inGameViewSwitcher;
    private Uri imgUri;
    private int game_duration;
    private int time;

    @Override
    public void onMove() {
                  // With no move limit, moves are neither counted nor shown.
                  if(maxMoves == 0){
              return;
          }
        currentMove++;
        // The moves view counts down the moves left, not the moves made.
        mMovesTxt.setText(String.valueOf(maxMoves - currentMove));
        // Fires on exactly the last allowed move, so with a limit of 10 the tenth move ends the
        // round.
        if(currentMove == maxMoves){
            puzzleMovesMaxedOut();
        }
    }



    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        screenOrientation = getIntent().getIntExtra("com.drabenia.apps.ghacem.games.puzzle.BOARD_ORIENTATION", ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // A value of 0 requests portrait, and every other value requests landscape.
        if(screenOrientation ==0){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }else{
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        // requestWindowFeature must come before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
        );
        setContentView(R.layout.activity_puzzle);

        ((RelativeLayout) findViewById(R.id.centerLayout)).setBackgroundColor(Color.GRAY);
        ((FrameLayout) findViewById(R.id.backgroundLayout)).setBackgroundColor(Color.WHITE);
        inGameViewSwitcher = (ViewSwitcher) findViewById(R.id.inGameViewSwitcher);
        mTimerTxt = (TextView) findViewById(R.id.time);
        mMovesTxt = (TextView) findViewById(R.id.moves);

        setUpGame();
        isHandleActive = true;
    }

    private void setUpGame(){
        // decodeGameSizeFromIntent also sets multiplier here, and the move limit computed below
        // depends on that, so this call must stay first.
        board = new GameBoard(decodeGameSizeFromIntent(), (RelativeLayout) findViewById(R.id.centerLayout), screenOrientation, this);

        sourceImage = loadBitmapFromIntent();
        // If the image can't be loaded, setup stops with no tiles, no move limit and no timer.
        if(sourceImage == null)
        {
            return;
        }

        ((ImageView) findViewById(R.id.previewImageView)).setImageBitmap(sourceImage);

        // For example, the second difficulty (multiplier 2) with a MOVES extra of 30 gives 60
        // moves. A missing extra gives 0, meaning unlimited.
        maxMoves = getIntent().getIntExtra("com.drabenia.apps.ghacem.games.puzzle.MOVES", 0) * multiplier;
        mMovesTxt.setText(String.valueOf(maxMoves));

        PuzzleCreator creator = new PuzzleCreator(sourceImage, board);
        board.loadTiles(creator.createPuzzle()); //set the board tiles
        board.drawBoard();
        board.setGameStateListener(this);
        //set up the timer text and listener
        game_duration = getIntent().getIntExtra("com.drabenia.apps.ghacem.games.puzzle.TIME", 0);
        // A zero or missing TIME extra leaves mCountDownTimer null, which is why every later use
        // checks it for null.
        if(game_duration > 0){
            // The extra is in seconds, so 60 becomes 60000 ms, ticking once a second.
            mCountDownTimer = new CountDownTimer(game_duration * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Integer division shows whole seconds, so 59400 ms left displays as 59.
                    mTimerTxt.setText(String.valueOf(millisUntilFinished / 1000));
                }

                @Override
                public void onFinish() {
                    mTimerTxt.setText(R.string.time_out_txt);
                    puzzleTimeOut();
                }
            }.start();
        }
    }

    private void puzzleTimeOut() {
        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE)
                .setTitleText("BRANDCO")
                .setContentText(getResources().getString(R.string.puzzle_time_up))
                .setConfirmText("Okay!")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        finish();
                    }
                });
        // If the activity is paused when time runs out, the dialog is never shown, so neither
        // listener can finish the activity.
        if (isHandleActive) {
            sweetAlertDialog.show();
        }
        // Closing the dialog any other way, such as with the back key, also finishes the activity.
        sweetAlertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                finish();
            }
        });
    }

    private void puzzleGameCompleted() {
        // The round is over, so its timer must not time it out later.
        if (mCountDownTimer != null) mCountDownTimer.cancel();
        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(this, SweetAlertDialog.SUCCESS_TYPE)
                .setTitleText("BRANDCO")
                .setContentText(getResources().getString(R.string.puzzle_completed))
                .setConfirmText("Okay!")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        finish();
                    }
                });
        if (isHandleActive) {
            sweetAlertDialog.show();
        }
        sweetAlertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                finish();
            }
        });
    }

    private void puzzleMovesMaxedOut(){
        // Stops the countdown so a timeout dialog cannot follow this one.
        if (mCountDownTimer != null) mCountDownTimer.cancel();
        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE)
                .setTitleText("BRANDCO")
                .setContentText(getResources().getString(R.string.puzzle_moves_maxed_out))
                .setConfirmText("Okay!")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        finish();
                    }
                });
        if (isHandleActive) {
            sweetAlertDialog.show();
        }
        sweetAlertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                finish();
            }
        });
    }

    /**
     * Builds a new board and tile set from the same intent image. Unlike setUpGame, it leaves the
     * move limit, move count, timer and game-state listener as they were.
     */
    private void resetBoard()
    {
        board = new GameBoard(decodeGameSizeFromIntent(), (RelativeLayout) findViewById(R.id.centerLayout), screenOrientation, this);

        sourceImage = loadBitmapFromIntent();
        if(sourceImage == null)
        {
            return;
        }

        ((ImageView) findViewById(R.id.previewImageView)).setImageBitmap(sourceImage);

        PuzzleCreator creator = new PuzzleCreator(sourceImage, board);
        board.loadTiles(creator.createPuzzle()); //set the board tiles
        board.drawBoard();
    }

    @Override
    protected void onPause() {
        // Keeps end-of-round dialogs from being shown while the activity is not in the foreground.
        isHandleActive = false;
        super.onPause();
    }

    @Override
    protected void onResume() {
        isHandleActive = true;
        super.onResume();
    }

    @Override
    protected void onStop() {
        //keep the current board tiles
        mTiles = board.getTiles();
        super.onStop();
    }

    @Override
    protected void onPostResume() {


        super.onPostResume();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_puzzle, menu);
        return true;
    }

    /**
     * Maps the GAMESIZE string to a grid by comparing it with the first four game_difficulty
     * entries in order. A missing extra makes dimensionName null and equals throws a
     * NullPointerException, and any other unmatched string throws a RuntimeException.
     */
    private Dimension decodeGameSizeFromIntent()
    {
        String dimensionName = getIntent().getStringExtra("com.drabenia.apps.ghacem.games.puzzle.GAMESIZE");

        Dimension d;
        String[] dimensionNames = this.getResources().getStringArray(R.array.game_difficulty);
        //add more if you have more dimension
        if(dimensionName.equals(dimensionNames[0]))
        {
            d = new Dimension(2, 3);
            multiplier = 1;
        }
        else if(dimensionName.equals(dimensionNames[1]))
        {
            d = new Dimension(3, 3);
            multiplier = 2;
        }
        else if(dimensionName.equals(dimensionNames[2]))
        {
            d = new Dimension(4, 4);
            multiplier = 3;
        }
        else if(dimensionName.equals(dimensionNames[3]))
        {
            d = new Dimension(5, 5);
            multiplier = 4;
        }
        else
            throw new RuntimeException("Decoding game size from intent failed. String does not match.");


        return d;
    }

    /**
     * Also stores the URI in imgUri, which deleteImg later reads. It returns null when the URI
     * can't be opened or the stream doesn't decode to a bitmap.
     */
    private Bitmap loadBitmapFromIntent()
    {
        imgUri = (Uri) getIntent().getParcelableExtra("com.drabenia.apps.ghacem.games.puzzle.IMGURI");
        Bitmap bmp = null;

        try {
            bmp = BitmapFactory.decodeStream(getContentResolver().openInputStream(imgUri));

            if (bmp != null) {
                // Only images wider than tall are rotated 90 degrees, so an 800x600 image is
                // turned while a square one is not.
                if(bmp.getWidth() > bmp.getHeight())  {
                    //rotate to portrait mode if user takes pictures in landscape
                    bmp = BitmapOperator.rotateBitmap(bmp, 90);
                }
            }
        }
        catch(FileNotFoundException e)
        {
            Log.e("LOADING ERROR", "Cannot load picture from the URI given", e);
        }

        return bmp;
    }

    /**
     * Treats the URI's path as a file path and needs imgUri to be set already by
     * loadBitmapFromIntent. It does nothing when no file exists at that path.
     */
    private void deleteImg() {
        File file = new File(imgUri.getPath());
        if(file.exists()){
            if(file.delete()) {
                System.out.println("file Deleted :" + imgUri.getPath());
                Log.d("SUCCESS","Image Deleted");
            }
            else {
                System.out.println("file not Deleted :" + imgUri.getPath());
                Log.e("ERROR","Image failed to be Deleted");
            }
        }

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Coming back from the stopped state opens the pause menu rather than returning straight
        // to play. The countdown is not paused here.
        showDialog(DIALOG_PAUSED_ID);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // The id is ignored, and a PauseDialog is built for any id. Through showDialog, the
        // activity keeps the dialog it built for an id and shows it again later.
        return new PauseDialog();
    }

    @Override
    public void onBackPressed() {
        // Back does not leave the game; it opens the pause menu, whose quit button is the way out.
        showDialog(DIALOG_PAUSED_ID);

    }

    /**
     * Switches between the two children of the ViewSwitcher, one button stepping forward and the
     * other back.
     */
    public void inGameButtonsOnClick(View v){
        switch (v.getId()){
            case R.id.previewButton:
                inGameViewSwitcher.showNext();
                break;

            case R.id.backToGameButton:
                inGameViewSwitcher.showPrevious();
                break;

        }


    }
    /**
     * Inner class, so its buttons can call the activity's finish directly.
     */
    private class PauseDialog extends Dialog implements View.OnClickListener
    {
        public PauseDialog() {
            super(PuzzleActivity.this, R.style.PauseMenuStyle);

            //set up custom layout
            setContentView(R.layout.pause_menu);

            //register buttons
            ((Button) findViewById(R.id.pausemenu_resumeButton)).setOnClickListener(this);
            ((Button) findViewById(R.id.pausemenu_quitButton)).setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId())
            {
                case R.id.pausemenu_quitButton:
                    finish();
                    break;
                case R.id.pausemenu_resumeButton:
                    // Resume only closes the menu; the board and timer are left as they are.
                    dismiss();
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isHandleActive = false;
        // Cancelling here keeps onFinish from firing after destruction and trying to show a dialog
        // and finish again.
        if (mCountDownTimer != null) mCountDownTimer.cancel();
    }
}
