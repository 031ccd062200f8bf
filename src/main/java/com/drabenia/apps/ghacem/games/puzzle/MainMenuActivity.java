/*
 * Main menu for the picture puzzle game. On create it shows a random puzzle saved in the local
 * Realm store and asks the server for a new game and for the list of game modes. Any puzzle the
 * server returns is saved, and its base64 image is written to an app file. That file's URI, name,
 * timer and move count go as extras to PuzzleActivity when a level button or play is pressed. The
 * flags isGameReady and isGameAvailable decide whether play may start. A picked or photographed
 * picture replaces imageUri, and shouldSwitch stops onResume from overwriting that choice. The
 * help snackbar is hidden after ten seconds by an AsyncTask unless the activity is paused or gone.
 */
package com.drabenia.apps.ghacem.games.puzzle;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.drabenia.apps.ghacem.R;
import com.drabenia.apps.ghacem.controllers.RealmController;
import com.drabenia.apps.ghacem.models.GameMode;
import com.drabenia.apps.ghacem.models.Puzzle;
import com.drabenia.apps.ghacem.models.outgoing.GameRequest;
import com.drabenia.apps.ghacem.models.realm.PicturePuzzle;
import com.drabenia.apps.ghacem.network.ApiClient;
import com.drabenia.apps.ghacem.network.IApiMethods;
import com.drabenia.apps.ghacem.util.ImageHelper;
import com.google.android.material.snackbar.Snackbar;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainMenuActivity extends Activity implements AdapterView.OnItemSelectedListener, View.OnClickListener {
    /**
     * Request codes that onActivityResult matches to tell a gallery pick from a camera shot.
     */
    public static final int PHOTO_FROM_MEMORY_REQUESTED = 10;
    public static final int PHOTO_FROM_CAMERA_REQUESTED = 20;
    /**
     * Keys under which startGamePlay puts each value into the intent for PuzzleActivity.
     */
    public static final String EXTRA_GAMESIZE = "com.drabenia.apps.ghacem.games.puzzle.GAMESIZE";
    public static final String EXTRA_IMGURI = "com.drabenia.apps.ghacem.games.puzzle.IMGURI";
    public static final String EXTRA_IMAGENAME = "com.drabenia.apps.ghacem.games.puzzle.IMGNAME";
    public static final String EXTRA_TIME = "com.drabenia.apps.ghacem.games.puzzle.TIME";
    public static final String EXTRA_MOVES = "com.drabenia.apps.ghacem.games.puzzle.MOVES";
    public static final String EXTRA_BOARD_ORIENTATION = "com.drabenia.apps.ghacem.games.puzzle.BOARD_ORIENTATION";

    /**
     * startGamePlay overwrites this with a bundled drawable, whose width and height set the board
     * orientation extra.
     */
    private Bitmap selectedImage;
    /**
     * The file URI given to the camera as EXTRA_OUTPUT, read back in onActivityResult because the
     * camera result carries no data of its own.
     */
    private Uri tempPictureUri;
    private Button newGameBtn;
    private Spinner gameDifficultySpinner;
    private Button playButton;
    private Button regularBtn;
    private Button beginnerBtn;
    private Button worldClassBtn;
    private Button legendaryBtn;
    private ViewSwitcher menuViewSwitcher;
    /**
     * Built once in onCreate, before the two requests that are enqueued through it.
     */
    private IApiMethods iApiMethods;
    /**
     * Once isGameAvailable is true this is non-null, because only setImageUri and loadImage set
     * that flag and both read this first, and a reply never assigns a null body.
     */
    private Puzzle gamePuzzle;
    private View mProgressView;
    /**
     * Points at the written puzzle image or at a picked or camera picture; onDestroy deletes the
     * file at its path.
     */
    private Uri imageUri;
    private String imageName;
    private int gameTime;
    /**
     * Filled by the modes reply and again by the adapter constructor; onItemSelected indexes into
     * it by spinner position.
     */
    private List<GameMode> mGameModes;

    /**
     * False while the picker or camera is open, true at start and after a game launch; onResume
     * resets the switcher and rewrites the image only when true.
     */
    private boolean shouldSwitch = true;
    /**
     * Read by InfoBox: true from onCreate and onResume, false after onPause or onDestroy.
     */
    private boolean isHandleActive;
    /**
     * Set by any reply to a game request, whatever its status, or when a saved image is set up;
     * failures leave it as it was.
     */
    private boolean isGameReady;
    private boolean isGameAvailable;
    private Spinner gameModesSpinner;

    private Snackbar snackbar;
    int count = 0;

    /**
     * Appended to the external storage root in createGameFile, so the leading and trailing slashes
     * make it a subdirectory.
     */
    public static final String MAIN_FOLDER = "/com.drabenia.apps.ghacem.jigsaw_puzzle/";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature has to be requested before setContentView adds content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_main_menu);

        menuViewSwitcher = (ViewSwitcher) findViewById(R.id.mainMenuViewSwitcher);
        gameDifficultySpinner = (Spinner) findViewById(R.id.game_difficulty_spinner);
        mProgressView = findViewById(R.id.progress_layout);
        gameModesSpinner = (Spinner) findViewById(R.id.game_modes_spinner);
        // Once loadModes sets the adapter, the spinner reports its selection here and a game is
        // requested for that mode.
        gameModesSpinner.setOnItemSelectedListener(this);
        playButton = (Button) findViewById(R.id.playButton);
        playButton.setEnabled(true);

        TextView headerText = (TextView) findViewById(R.id.textView1);

        beginnerBtn = (Button) findViewById(R.id.btn_beginner);
        regularBtn = (Button) findViewById(R.id.btn_regular);
        worldClassBtn = (Button) findViewById(R.id.btn_world_champ_mode);
        legendaryBtn = (Button) findViewById(R.id.btn_legend_mode);

        beginnerBtn.setOnClickListener(this);
        regularBtn.setOnClickListener(this);
        worldClassBtn.setOnClickListener(this);
        legendaryBtn.setOnClickListener(this);

        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/RobotoCondensed-Bold.ttf");
        headerText.setTypeface(typeface);

        // Set before InfoBox starts, so it can dismiss the help snackbar.
        isHandleActive = true;
        iApiMethods = ApiClient.getSimpleClient().create(IApiMethods.class);
        // Both methods enqueue requests that may finish in either order; each reply hides the
        // shared progress view.
        setUpPuzzle();
        loadModes();

        TextView snackbarText = (TextView) findViewById(R.id.snackbar_text);
        // Indefinite length, so only the InfoBox dismissal or the user hides it; the HTML font tag
        // makes the help text white.
        snackbar = Snackbar.make(findViewById(R.id.mainMenuViewSwitcher),
                Html.fromHtml("<font color=\"#ffffff\">" + getString(R.string.game_info_help) + "</font>"),
                Snackbar.LENGTH_INDEFINITE).setActionTextColor(Color.WHITE);
        // The lookup can return null when the layout has no view with that id, so the colour is
        // set only when it is found.
        if (null != snackbarText) {
            snackbarText.setTextColor(Color.WHITE);
        }
        snackbar.show();

        InfoBox infoBox = new InfoBox();
        infoBox.execute();
    }

    private void setUpPuzzle() {
        GameRequest gameRequest;
        List<PicturePuzzle> puzzles;

        // getDefaultModes holds a single entry, so the first request always asks for MODE_TRIAL.
        gameRequest = new GameRequest(getDefaultModes().get(0).getName());
        puzzles = getSavedPuzzles();

        // With three saved puzzles, max is 2, and nextInt(3) + 0 picks index 0, 1 or 2.
        if (null != puzzles && puzzles.size() > 0) {
            gamePuzzle = new Puzzle();
            int min = 0, max = puzzles.size() - 1;

            Random rand = new Random();

            // nextInt is normally exclusive of the top value,
            // so add 1 to make it inclusive
            int randomNum = rand.nextInt((max - min) + 1) + min;
            gamePuzzle.setPuzzle(puzzles.get(randomNum));
            // Writing the saved image now sets both flags, so play can start before the server
            // answers.
            setImageUri();
            // Both branches send the same request; a reply with a puzzle replaces the randomly
            // chosen one.
            getGameRules(gameRequest);
        } else {
            getGameRules(gameRequest);
        }

    }
    private List<PicturePuzzle> getSavedPuzzles() {
        return RealmController.with(this).getPicturePuzzles();
    }
    private List<GameMode> getDefaultModes() {
        List<GameMode> modeList = new ArrayList<>();
        modeList.add(new GameMode(GameModes.MODE_TRIAL));
        return modeList;
    }

    private void getGameRules(GameRequest gameRequest) {
        mProgressView.setVisibility(View.VISIBLE);
        // A null request falls back to MODE_REWARD; the callers shown here always pass one.
        if (null == gameRequest) {
            gameRequest = new GameRequest(GameModes.MODE_REWARD);
        }

        // A final copy so the callback can name the requested mode in its warning.
        final GameRequest finalGameRequest = gameRequest;
        iApiMethods.requestGame(gameRequest).enqueue(new Callback<Puzzle>() {
            @Override
            public void onResponse(Call<Puzzle> call, Response<Puzzle> response) {
                Log.d("Puzzle", "Code -" + response.code() + " message " + response.message());

                // A reply that arrives while paused is still handled; only one that arrives after
                // onDestroy changes nothing, not even the progress view.
                if (isDestroyed()) {
                    return;
                }

                mProgressView.setVisibility(View.GONE);
                // Set for every status code, but a non-200 reply leaves gamePuzzle and
                // isGameAvailable as they were.
                isGameReady = true;

                if (response.code() == 200) {
                    // An empty reply keeps the saved puzzle that may already be in play.
                    if (null == response.body()) {
                        return;
                    }
                    gamePuzzle = response.body();

                    if (null == gamePuzzle.getPuzzle()) {
                        // The spinner has no selection until the modes reply sets its adapter, so
                        // the requested mode names the warning then.
                        String currentMode = gameModesSpinner.getSelectedItem() == null ?
                                finalGameRequest.getMode() : ((GameMode) gameModesSpinner.getSelectedItem()).getName();

                        new SweetAlertDialog(MainMenuActivity.this, SweetAlertDialog.WARNING_TYPE)
                                .setTitleText("GHACEM")
                                .setContentText("No game available in the selected mode: " +
                                        currentMode +
                                        ". Please choose a different mode or try again later")
                                .show();
                        return;
                    }

                    // Saving here lets a later onCreate pick this puzzle from the store;
                    // setImageUri then writes its image and unlocks play.
                    RealmController.with(MainMenuActivity.this).savePuzzle(gamePuzzle.getPuzzle());
                    setImageUri();
                }
            }

            @Override
            public void onFailure(Call<Puzzle> call, Throwable t) {
                // A failure leaves isGameReady unchanged, so with no saved puzzle play stays
                // blocked until some reply arrives.
                Log.e("Puzzle", "error -" + t.getMessage());
                if (isDestroyed()) {
                    return;
                }

                mProgressView.setVisibility(View.GONE);
            }
        });
    }

    private void setImageUri() {
        // Callers reach this only after assigning gamePuzzle, so just the inner puzzle is checked.
        if (null == gamePuzzle.getPuzzle()) {
            return;
        }
        String imageBase64 = gamePuzzle.getPuzzle().getImage();
        // Puzzle id 42 gives img_42.jpg, so the same puzzle always maps to the same file name.
        imageName = "img_" + String.valueOf(gamePuzzle.getPuzzle().getId()) + ".jpg";
        ImageHelper.saveBase64toImageFile(imageBase64, getApplicationContext(), imageName);

        // getFileStreamPath resolves the name inside the app's files directory, and the URI is
        // built from that path.
        imageUri = Uri.fromFile(getFileStreamPath(imageName));
        gameTime = gamePuzzle.getPuzzle().getTimer();
        imageUri = Uri.fromFile(getFileStreamPath(imageName));
        isGameAvailable = true;
        isGameReady = true;
    }

    private void saveImageInfo() {
        getSharedPreferences("puzzle", MODE_PRIVATE);
    }


    private void loadModes() {
        mProgressView.setVisibility(View.VISIBLE);

        iApiMethods.getGameModes().enqueue(new Callback<List<GameMode>>() {
            @Override
            public void onResponse(Call<List<GameMode>> call, Response<List<GameMode>> response) {

                if (isDestroyed()) {
                    return;
                }
                Log.d("Puzzle", "Code -" + response.code() + " message " + response.message());

                mProgressView.setVisibility(View.GONE);
                if (response.code() == 200) {
                    // The new list also serves the spinner, and onItemSelected reads mode names
                    // from it.
                    mGameModes = response.body();
                    gameModesSpinner.setAdapter(new GameModeAdapter(MainMenuActivity.this, mGameModes));
                }
            }

            @Override
            public void onFailure(Call<List<GameMode>> call, Throwable t) {

                if (isDestroyed()) {
                    return;
                }

                Log.e("GHACEM", "error" + t.getMessage());
                mProgressView.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_main_menu, menu);
        return true;
    }


    /**
     * Runs the same two checks as playOnClick and attemptGame, then always starts at the Beginner
     * level.
     */
    public void newGameButtonOnClick(View v) {
        if (!isGameReady) {
            new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                    .setTitleText("GHACEM")
                    .setContentText("Game not ready, please wait!")
                    .show();
            return;
        }

        if (!isGameAvailable) {
            new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                    .setTitleText("GHACEM")
                    .setContentText("No game available at this time, please try again later")
                    .show();
            return;
        }

        startGamePlay("Beginner");
    }

    public void backToMainOnClick(View v) {
        // Goes back to the switcher's first screen.
        menuViewSwitcher.showPrevious();
    }

    public void pickImageOnClick(View v) {
        // Keeps the picked picture when onResume runs on the way back.
        shouldSwitch = false;
        startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), PHOTO_FROM_MEMORY_REQUESTED);

    }

    public void TakePhotoOnClick(View v) {
        shouldSwitch = false;
        Intent startCustomCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File tempFile = null;

        try {
            // createGameFile only builds the path; deleting removes any earlier shot there so the
            // camera writes a fresh file.
            tempFile = createGameFile("puzzle", ".jpg");
            tempFile.delete();
        } catch (Exception e) {
            Log.v("DUPA", "Can't create file to take picture!");
            Log.d("DUPA", e.getMessage());
            return;
        }
        tempPictureUri = Uri.fromFile(tempFile);
        startCustomCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, tempPictureUri);
        // Asks the camera app to follow the sensor; whether it does depends on that app.
        startCustomCameraIntent.putExtra("android.intent.extra.screenOrientation", ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        startActivityForResult(startCustomCameraIntent, PHOTO_FROM_CAMERA_REQUESTED);
    }

    private File createGameFile(String name, String extension) throws Exception {
        // mkdir creates just the last directory level, below the external storage root.
        File directory = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + MAIN_FOLDER);
        if (!directory.exists()) directory.mkdir();

        return new File(directory.getAbsolutePath().toString(), name + extension);
    }

    private void startGamePlay(String level) {
        if (null == gamePuzzle.getPuzzle()) {
            return;
        }
        // Only the drawable's shape is used: 800 by 600 gives orientation 1, while a square 500 by
        // 500 gives 0.
        selectedImage = BitmapFactory.decodeResource(getResources(), R.drawable.game2);
        Intent intent = new Intent(this, PuzzleActivity.class);
        String[] gameSizes = getResources().getStringArray(R.array.game_difficulty);

        // The level is the label the caller passed, such as Regular or World Champion.
        intent.putExtra(EXTRA_GAMESIZE, level);
        intent.putExtra(EXTRA_IMGURI, imageUri);
        intent.putExtra(EXTRA_IMAGENAME, imageName);
        intent.putExtra(EXTRA_TIME, gameTime);
        intent.putExtra(EXTRA_MOVES, gamePuzzle.getPuzzle().getMoves());
        intent.putExtra(EXTRA_BOARD_ORIENTATION, selectedImage.getWidth() > selectedImage.getHeight() ? 1 : 0);
        // Returning from the game will reset the switcher and rewrite the puzzle image.
        shouldSwitch = true;
        startActivity(intent);
    }

    public void playOnClick(View v) {
        if (!isGameReady) {
            new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                    .setTitleText("GHACEM")
                    .setContentText("Game not ready, please wait!")
                    .show();
            return;
        }

        if (!isGameAvailable) {
            new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                    .setTitleText("GHACEM")
                    .setContentText("No game available at this time, please try again later")
                    .show();
            return;
        }

        startGamePlay("Beginner");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results and other request codes fall through both checks and change nothing.
        if (requestCode == PHOTO_FROM_MEMORY_REQUESTED && resultCode == RESULT_OK) {
            Uri selectedImageURI = data.getData();
            updateSelectedPicture(selectedImageURI);
            playButton.setEnabled(true);
        }

        if (requestCode == PHOTO_FROM_CAMERA_REQUESTED && resultCode == RESULT_OK) {
            // The camera wrote to tempPictureUri, so that URI is used instead of the intent data.
            updateSelectedPicture(tempPictureUri);
            playButton.setEnabled(true);
        }
    }

    private void updateSelectedPicture(Uri pictureUri) {
        try {

            // imageUri is replaced before decoding, so it changes even when opening fails, while
            // imageName still names the puzzle file.
            imageUri = pictureUri;
            selectedImage = BitmapFactory.decodeStream(getContentResolver().openInputStream(imageUri));
            ImageView view = (ImageView) findViewById(R.id.selectedImageView);
            view.setImageDrawable(new BitmapDrawable(selectedImage));
        } catch (FileNotFoundException e) {
            Log.e("File not found", "Cannot find a file under received URI");
        }
    }

    public void scaleImage(Uri imgUri, int desiredScale) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the image size, without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imgUri.toString(), options);
        int scale;
        int outWidth = options.outWidth;
        int outHeight = options.outHeight;

        // A 2000 by 1500 image with desiredScale 500 gives min(4, 3), so the sample size is 3.
        scale = Math.min(outWidth / desiredScale, outHeight / desiredScale);

        options.inJustDecodeBounds = false;
        options.inSampleSize = scale;
        options.inPurgeable = true;
        Bitmap bitmap = BitmapFactory.decodeFile(imgUri.toString(), options);

        try {
            FileOutputStream out = new FileOutputStream(new File(imgUri.toString()));
            // The sampled bitmap is written back over the same path.
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
            out.flush();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rewrites the image file on every resume but the return from the picker or camera; onDestroy
     * deletes the file behind imageUri. Unlike setImageUri it never sets isGameReady, so it cannot
     * unlock play before the first server reply. Any null on the way leaves the state untouched.
     */
    private void loadImage() {
        if (null == gamePuzzle) {
            return;
        }

        if (null == gamePuzzle.getPuzzle()) {
            return;
        }

        if (null == gamePuzzle.getPuzzle().getImage()) {
            return;
        }

        String imageBase64 = gamePuzzle.getPuzzle().getImage();

        imageName = "img_" + String.valueOf(gamePuzzle.getPuzzle().getId()) + ".jpg";
        ImageHelper.saveBase64toImageFile(imageBase64, getApplicationContext(), imageName);


        imageUri = Uri.fromFile(getFileStreamPath(imageName));
        gameTime = gamePuzzle.getPuzzle().getTimer();
        imageUri = Uri.fromFile(getFileStreamPath(imageName));
        isGameAvailable = true;
    }

    @Override
    protected void onResume() {
        // Set before super.onResume so the help box's close from here on is handled.
        isHandleActive = true;
        super.onResume();

        // Child 1 is the second menu screen; coming back from a game shows child 0 again.
        if (shouldSwitch && menuViewSwitcher.getDisplayedChild() == 1) {
            menuViewSwitcher.showPrevious();
        }
        // Coming back from the picker or camera keeps the picture picked there.
        if (shouldSwitch) {
            loadImage();
        }

    }

    @Override
    protected void onPause() {
        // A help timer that ends while paused leaves the snackbar showing.
        isHandleActive = false;
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        isHandleActive = false;
        // The image is deleted before super.onDestroy, while imageUri still holds its last value.
        deleteImg();
        super.onDestroy();
    }

    private void deleteImg() {
        if (null == imageUri) {
            return;
        }

        // getPath of a file URI gives the absolute file path to check and delete.
        File file = new File(imageUri.getPath());
        if (file.exists()) {
            if (file.delete())
                Log.d("SUCCESS", "Image Deleted " + imageUri.getPath());

            else
                Log.e("ERROR", "Image failed to be Deleted " + imageUri.getPath());
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        // The position indexes the same list the adapter shows, so each pick requests a game for
        // the chosen mode name.
        GameRequest request = new GameRequest(mGameModes.get(i).getName());
        getGameRules(request);
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    @Override
    public void onClick(View view) {
        // Only the four level buttons register this listener; each maps to a level label passed to
        // PuzzleActivity.
        switch (view.getId()) {
            case R.id.btn_beginner:
                attemptGame("Beginner");
                break;
            case R.id.btn_regular:
                attemptGame("Regular");
                break;
            case R.id.btn_world_champ_mode:
                attemptGame("World Champion");
                break;
            case R.id.btn_legend_mode:
                attemptGame("Legend");
                break;
        }
    }

    private void attemptGame(String level) {

        // Readiness is checked first, so before any reply the user sees the wait message even if
        // no game exists.
        if (!isGameReady) {
            new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                    .setTitleText("GHACEM")
                    .setContentText("Game not ready, please wait!")
                    .show();
            return;
        }

        if (!isGameAvailable) {
            new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                    .setTitleText("GHACEM")
                    .setContentText("No game available at this time, please try again later")
                    .show();
            return;
        }

        startGamePlay(level);
    }

    /**
     * Declared as an inner class so its constructor can also store the list in the activity's
     * mGameModes.
     */
    class GameModeAdapter extends BaseAdapter {
        Context context;
        List<GameMode> items;

        LayoutInflater inflater;

        public GameModeAdapter(Context context, List<GameMode> modes) {
            this.context = context;
            this.items = modes;
            mGameModes = items;
            inflater = LayoutInflater.from(this.context);

        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0; the spinner passes the position to onItemSelected.
            return 0;
        }

        @Override
        public View getView(int position, View row, ViewGroup parent) {
            View view = row;
            // A recycled row is reused, and only its text is reset for the new position.
            if (view == null) {
                view = inflater.inflate(R.layout.item_simple_spinner, parent, false);
            }

            TextView textView = (TextView) view.findViewById(R.id.textView);
            textView.setText(items.get(position).getName());
            return view;
        }
    }

    // Hides the help snackbar after ten seconds.
    class InfoBox extends AsyncTask<Void, Void, Void> {


        @Override
        protected Void doInBackground(Void... params) {
            try {
                // The wait runs on a background thread; onPostExecute then runs on the main
                // thread, where the snackbar can be touched.
                Thread.sleep(10000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // The check skips the dismissal when the activity was paused or destroyed before the
            // ten seconds ran out.
            if (isHandleActive) {
                snackbar.dismiss();
            }
            super.onPostExecute(result);
        }
    }

}
