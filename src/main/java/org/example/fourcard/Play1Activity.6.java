package org.example.fourcard;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import billing.Result;
import billing.Table;

import java.io.File;
import java.util.ArrayList;

public class Play1Activity extends Activity {

    MediaPlayer backgroundMusic;
    ImageView deckImage;
    GridView leftGrid, rightGrid, bottomGrid;
    Typeface font;
    Table game;
    Table.Listener gameState;

    // دکمه ها و تصاویر روی صفحه بازی
    ImageView restoreButton, bottomCardView, cpuCardView, effectButton, bannerView;

    Button actionButton;

    int selectedCard;

    // بیت مپ و بوم صفحه بازی
    Bitmap boardBitmap, backgroundBitmap, backCardBitmap;
    Canvas boardCanvas2, canvasLeft;

    Paint overlayPaint;

    String backgroundPath, backCardPath, musicPath, playerNameFour, androidId;

    Drawable cardBackground;

    RelativeLayout boardLayout;

    float cardSpacing = 0.0F;

    int moveCount = 0;
    int gameState2 = 0;
    int turnIndex = 0;
    int cardImageLevel = 0;
    int cardHeight = 0;
    int handSize = 5;
    int slotCount = 4;
    int animDuration = 0;
    int drawnCount = 0;
    int flagY = 0;

    // امتیاز مورد نیاز جهت پایان بازی
    int drawGap = 64;

    int gameFlag = 0;

    // امتیاز هر بازیکن
    int myJamPoints = 0, cpuJamPoints = 0;

    int dealMode = 1;
    int densityOffset = 0;
    int backgroundMode = 1;
    int backCardMode = 1;

    boolean focalises = false;
    boolean dealCount = false;
    boolean setCardFlag = true;
    boolean playerFirst = true;

    // حالت فعال بودن افکت و موسیقی
    boolean effectSoundOn = false;
    boolean isPaused = false;

    // اسامی دو بازیکن
    String playerName = "شما";
    String cpuName = "اندروید";

    ArrayList<String> levelNames = new ArrayList<String>();

    private ImageView[] deckViews = new ImageView[52];
    private ImageView[] myPointViews = new ImageView[52];
    private ImageView[] cpuPointViews = new ImageView[52];
    private ImageView[] fanViews = new ImageView[4];
    private ImageView[] cpuCardViews = new ImageView[4];
    private ImageView[] cardViews = new ImageView[52];
    private ImageView[] cpuPileViews = new ImageView[52];
    private ImageView[] discardCardViews = new ImageView[52];

    private int[] cardIdMap = new int[52];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_play1);

        String base64EncodedPublicKey = "YOUR_BAZAAR_PUBLIC_KEY";

        game = new Table(Play1Activity.this, base64EncodedPublicKey);


        if (isPackageInstalled("com.farsitel.bazaar") && hasBazaarPermission()) {
            Log.d("******", "Starting setup.");

            game.startSetup(new Table.SetupListener() {
                @Override
                public void onSetupFinished(Result result) {
                    if (!result.isSuccess()) {
                        Log.d("******", "Problem setting up In-app Billing: " + result);

                    }
                    Log.d("******", "IAB is fully set up!");

                }
            });
        }


        //---دریافت تنظیمات
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);

        playerName = preferences.getString("yourName", "شما");
        cpuName = preferences.getString("cpuName", "اندروید");
        drawGap = Integer.parseInt(preferences.getString("fPoints", "64"));
        gameFlag = Integer.parseInt(preferences.getString("soorPoint", "0"));
        focalises = preferences.getBoolean("soorAkhar", false);
        dealCount = preferences.getBoolean("soorBargAkhar", false);
        setCardFlag = preferences.getBoolean("soorBack", true);
        playerFirst = preferences.getBoolean("sFirst", true);
        isPaused = preferences.getBoolean("soundMusic", true);
        effectSoundOn = preferences.getBoolean("soundEffect", true);
        slotCount = preferences.getInt("farsh", 4);
        cardHeight = preferences.getInt("rooyeKart", 0);
        handSize = preferences.getInt("poshtKart", 3);
        drawnCount = preferences.getInt("duration", 1);
        flagY = preferences.getInt("music", 0);
        dealMode = preferences.getInt("selectKart", 1);
        boolean newGame = preferences.getBoolean("newGame", true);
        backgroundMode = preferences.getInt("existBackground", 1);
        backgroundPath = preferences.getString("pathBackground", "");
        backCardMode = preferences.getInt("existBackCard", 1);
        backCardPath = preferences.getString("pathBackCard", "");
        musicPath = preferences.getString("pathMusic", "no File");
        String balance=preferences.getString("kartsImage52",encodeString("ZERO"));

        balance=decodeString(balance);

        if(balance.equals("ZERO")){
            cardImageLevel=0;
        }
        if(balance.equals("ONE")){
            cardImageLevel=1;
        }
        if(balance.equals("TWO")){
            cardImageLevel=2;
        }
        if(balance.equals("THREE")){
            cardImageLevel=3;
        }
        switch (drawnCount) {
            case 0:
                animDuration = 2000;
                break;
            case 1:
                animDuration = 1000;
                break;
            case 2:
                animDuration = 500;
                break;
        }

        boardLayout = (RelativeLayout) findViewById(R.id.layoutPlay1);
        boardLayout.setPadding(0,0,0,0);


        int backDrawable=backDrawableIds[slotCount];
        bannerView = (ScaleImageView) findViewById(R.id.imageViewPlay1);

        backgroundBitmap= null;
        backCardBitmap= null;
        File backgroundFile = new File(backgroundPath);

        if (ContextCompat.checkSelfPermission(Play1Activity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && backgroundMode != 1 && backgroundFile.exists()) {

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            backgroundBitmap=BitmapFactory.decodeFile(backgroundPath,options);
            Bitmap mutableBitmap = scaleBitmap(backgroundBitmap, 300, 400);
            BitmapDrawable dr = new BitmapDrawable(mutableBitmap);
            bannerView.setBackground(dr);
        }
        else {
            bannerView.setBackground(getResources().getDrawable(backDrawable));
        }

        loadBackground();
        switch (flagY) {
            case 0:
                backgroundMusic = MediaPlayer.create(this, R.raw.elahenaz);
                break;
            case 1:
                backgroundMusic = MediaPlayer.create(this, R.raw.ahu);
                break;
            case 2:
                backgroundMusic = MediaPlayer.create(this, R.raw.bahar);
                break;
            case 3:
                File file = new File(musicPath);
                if(file.exists()) {
                    backgroundMusic = MediaPlayer.create(this, Uri.parse(musicPath));
                }
                else {
                    backgroundMusic = MediaPlayer.create(this, R.raw.elahenaz);
                }
                break;
        }


        backgroundMusic.setVolume((float) 0.5, (float) 0.5);
        backgroundMusic.setLooping(true);

        if (isPaused) {
            backgroundMusic.start();
        }

        int backDrawable2=backDrawableIds[slotCount];

        // بررسی نسخه کامل با شناسه دستگاه
        playerNameFour=preferences.getString("dastBazi","0000000000");
        androidId= Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

       if(!(decodeString(playerNameFour).toUpperCase().equals(androidId.toUpperCase()))) {
            float refDensity=getResources().getDisplayMetrics().scaledDensity;
            float refScreenHeight=getResources().getDisplayMetrics().heightPixels;
            densityOffset=(int)(((refDensity/refScreenHeight)*500)*50);

        }
        else
            densityOffset=0;

        // ساختن حافظه برای نگهداری داده های مربوط به تصاویر
        boardBitmap = Bitmap.createBitmap(scaleToPixels(320), scaleHeight(533), Bitmap.Config.ARGB_8888);

        // بوم سازی جهت پایه گذاری محیط ترسیمی
        boardCanvas2 = new Canvas(boardBitmap);

        overlayPaint = new Paint();


        // انتساب بوم به تصویر بازی
        bannerView.setImageBitmap(boardBitmap);

        font = Typeface.createFromAsset(getAssets(), "font/BNaznnBd.ttf");
        overlayPaint.setTextSize(scaleToPixels(30));

        deckImage = new ImageView(this);
        // Create the layout parameters for the deckImage
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.width = scaleToPixels(170);
        lp.height = scaleHeight(500);
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        lp.addRule(RelativeLayout.CENTER_VERTICAL);

        // Set the layout parameters to the deckImage
        deckImage.setLayoutParams(lp);
        deckImage.setVisibility(View.GONE);


        // Create the layout parameters for rightGrid
        rightGrid = new GridView(this);
        lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.width = scaleToPixels(170) ;
        lp.height = scaleHeight(100);
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        lp.addRule(RelativeLayout.CENTER_VERTICAL);
        rightGrid.setLayoutParams(lp);
        rightGrid.setNumColumns(3);
        rightGrid.setY(rightGrid.getY()-scaleHeight(160));

        levelNames.add(playerName);
        levelNames.add(cpuName);
        levelNames.add("دست");

        leftGrid = new GridView(this);
        lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.width = scaleToPixels(170);
        lp.height = scaleHeight(300);
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        lp.addRule(RelativeLayout.CENTER_VERTICAL);

        // Set the layout parameters to the leftGrid
        leftGrid.setLayoutParams(lp);
        leftGrid.setNumColumns(3);


        bottomGrid = new GridView(this);
        lp=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.width=scaleToPixels(170);
        lp.height=scaleHeight(100);
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        lp.addRule(RelativeLayout.CENTER_VERTICAL);
        bottomGrid.setLayoutParams(lp);
        bottomGrid.setNumColumns(3);
        bottomGrid.setY(bottomGrid.getY()+scaleHeight(180));

        restoreButton=new ImageView(this);
        lp=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.width=scaleToPixels(40);
        lp.height=(scaleHeight(40));
        lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        restoreButton.setLayoutParams(lp);
        boardLayout.addView(restoreButton);


        bottomCardView=new ImageView(this);
        lp=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.width=scaleToPixels(40);
        lp.height=(scaleHeight(40));
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        bottomCardView.setLayoutParams(lp);
        boardLayout.addView(bottomCardView);


        bottomCardView.setBackground(getResources().getDrawable(R.drawable.points));
        bottomCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomCardView.setVisibility(View.GONE);
                gameState2 = 0;
                drawScoreBoard();
            }
        });

        // با نگه داشتن دکمه امتیازها، دکمه بالا کارت های کامپیوتر را نشان می دهد
        bottomCardView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                restoreButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        for(int i=0;i<4;i++){
                            if(cpuCardViews[i].getId()!=-1) {
                                cpuCardViews[i].setBackground(getResources().getDrawable(mapCardId(cpuCardViews[i].getId())));
                            }
                        }
                    }
                });
                return false;
            }
        });

        cpuCardView=new ImageView(this);
        lp=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.width=scaleToPixels(40);
        lp.height=(scaleHeight(40));
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        cpuCardView.setLayoutParams(lp);
        cpuCardView.setY(cpuCardView.getY()-scaleHeight(40));
        boardLayout.addView(cpuCardView);
       
        if(isPaused){
            cpuCardView.setBackground(getResources().getDrawable(R.drawable.music));
        }
        else {
            cpuCardView.setBackground(getResources().getDrawable(R.drawable.nomusic));
        }

        cpuCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(isPaused){
                    isPaused=false;
                    cpuCardView.setBackground(getResources().getDrawable(R.drawable.nomusic));
                    backgroundMusic.stop();

                }
                else {
                    isPaused=true;
                    cpuCardView.setBackground(getResources().getDrawable(R.drawable.music));
                    switch (flagY) {
                        case 0:
                            backgroundMusic = MediaPlayer.create(Play1Activity.this, R.raw.elahenaz);
                            break;
                        case 1:
                            backgroundMusic = MediaPlayer.create(Play1Activity.this, R.raw.ahu);
                            break;
                        case 2:
                            backgroundMusic = MediaPlayer.create(Play1Activity.this, R.raw.bahar);
                            break;
                        case 3:
                            File file = new File(musicPath);
                            if(file.exists()) {
                                backgroundMusic = MediaPlayer.create(Play1Activity.this, Uri.parse(musicPath));
                            }
                            else {
                                backgroundMusic = MediaPlayer.create(Play1Activity.this, R.raw.elahenaz);
                            }
                            break;
                    }
                    backgroundMusic.setVolume((float) 1, (float) 1);
                    backgroundMusic.setLooping(true);
                    backgroundMusic.start();
                }

                // ذخیره مشخصات بازی
                SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(Play1Activity.this);
                SharedPreferences.Editor editor = settings.edit();
                editor.putBoolean("soundMusic",isPaused);
                editor.commit();
            }
        });



        effectButton=new ImageView(this);
        lp=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.width=scaleToPixels(40);
        lp.height=(scaleHeight(40));
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        effectButton.setLayoutParams(lp);
        effectButton.setY(effectButton.getY()-scaleHeight(80));
        boardLayout.addView(effectButton);

        if(effectSoundOn){
            effectButton.setBackground(getResources().getDrawable(R.drawable.effect));
        }
        else {
            effectButton.setBackground(getResources().getDrawable(R.drawable.noeffect));
        }

        effectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(effectSoundOn){
                    effectSoundOn=false;
                    effectButton.setBackground(getResources().getDrawable(R.drawable.noeffect));
                }
                else {
                    effectSoundOn=true;
                    effectButton.setBackground(getResources().getDrawable(R.drawable.effect));
                }

                // ذخیره مشخصات بازی
                SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(Play1Activity.this);
                SharedPreferences.Editor editor = settings.edit();
                editor.putBoolean("soundEffect",effectSoundOn);
                editor.commit();
            }
        });

        actionButton = new Button(this);

        lp=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.width=scaleToPixels(100);
        lp.height=scaleHeight(50);
        lp.setMargins(scaleToPixels(110),scaleHeight(450),0,0);
        actionButton.setLayoutParams(lp);


        boardLayout.addView(actionButton);
        actionButton.setText("تاییــد");
        actionButton.setBackgroundColor(Color.LTGRAY);
        actionButton.setTextSize(scaleWidth(16));
        actionButton.setGravity(Gravity.CENTER);
        actionButton.setVisibility(View.GONE);

        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionButton.setVisibility(View.GONE);
                bottomCardView.setVisibility(View.VISIBLE);

                if(gameState2 != 1) {
                    deckImage.setVisibility(View.GONE);
                    boardLayout.removeView(deckImage);
                    boardLayout.removeView(leftGrid);
                    boardLayout.removeView(rightGrid);
                    boardLayout.removeView(bottomGrid);
                }



                // پایان دست: ادامه بازی یا اعلام نتیجه
                if (gameState2 == 1) {
                    if (myJamPoints < drawGap && cpuJamPoints < drawGap) {
                        //--برای ادامه کارت ها توزیع می شوند
                        deckImage.setVisibility(View.GONE);
                        boardLayout.removeView(deckImage);
                        boardLayout.removeView(leftGrid);
                        boardLayout.removeView(rightGrid);
                        boardLayout.removeView(bottomGrid);
                        gameState2 = 0;
                        startNewGame();
                    } else if(myJamPoints == cpuJamPoints) {
                        //--امتیازها برابر است، بازی ادامه می یابد
                        deckImage.setVisibility(View.GONE);
                        boardLayout.removeView(deckImage);
                        boardLayout.removeView(leftGrid);
                        boardLayout.removeView(rightGrid);
                        boardLayout.removeView(bottomGrid);
                        gameState2 = 0;
                        startNewGame();
                    } else if(myJamPoints>cpuJamPoints) {
                        playSound(1, 7);
                        playSound(1, 5);
                        AlertDialog.Builder builder = new AlertDialog.Builder(Play1Activity.this);
                        builder.setMessage("شما برنده بازی شدید .")
                                .setPositiveButton("تایید", new Dialog.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int id) {
                                        // ذخیره ووضعیت بازی
                                        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(Play1Activity.this);
                                        SharedPreferences.Editor editor = settings.edit();
                                        editor.putBoolean("newGame", true);
                                        editor.commit();

                                        finish();
                                    }
                                })
                                .setOnCancelListener(new AlertDialog.OnCancelListener() {
                                    @Override
                                    public void onCancel(DialogInterface dialog) {
                                        // ذخیره ووضعیت بازی
                                        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(Play1Activity.this);
                                        SharedPreferences.Editor editor = settings.edit();
                                        editor.putBoolean("newGame", true);
                                        editor.commit();

                                        finish();
                                    }
                                })
                                .setIcon(R.drawable.happy);

                        AlertDialog alert = builder.create();
                        alert.setTitle("پایان بازی");
                        alert.show();

                    } else {
                        playSound(1, 6);
                        AlertDialog.Builder builder = new AlertDialog.Builder(Play1Activity.this);
                        builder.setMessage("متاسفانه شما باختید .")
                                .setPositiveButton("تایید", new Dialog.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int id) {
                                        // ذخیره ووضعیت بازی
                                        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(Play1Activity.this);
                                        SharedPreferences.Editor editor = settings.edit();
                                        editor.putBoolean("newGame", true);
                                        editor.commit();

                                        finish();
                                    }
                                })
                                .setOnCancelListener(new AlertDialog.OnCancelListener() {
                                    @Override
                                    public void onCancel(DialogInterface dialog) {
                                        // ذخیره ووضعیت بازی
                                        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(Play1Activity.this);
                                        SharedPreferences.Editor editor = settings.edit();
                                        editor.putBoolean("newGame", true);
                                        editor.commit();

                                        finish();
                                    }
                                })
                                .setIcon(R.drawable.nothappy);

                        AlertDialog alert = builder.create();
                        alert.setTitle("پایان بازی");
                        alert.show();
                    }
                }
            }
        });


        for (int i = 0; i < 4; i++) {
            fanViews[i] = new ImageView(this);
        }

        for (int i = 0; i < 4; i++) {
            cpuCardViews[i] = new ImageView(this);
        }


//  تعداد 52 کارت به صورت تصویر در نظر گرفته شده
        for (int i = 0; i < 52; i++) {
            cardViews[i] = new ImageView(this);
            cpuPileViews[i]=new ImageView(this);
            discardCardViews[i]=new ImageView(this);
        }

        for (int i = 0; i < 52; i++) {
            deckViews[i] = new ImageView(this);
        }

        for (int i = 0; i < 52; i++) {
            myPointViews[i] = new ImageView(this);
            cpuPointViews[i] = new ImageView(this);
        }


        // حالت شروع بازی

        int start = getIntent().getIntExtra("start", 1);

        if (start == 1) {
            // بازی جدید
            for (int i = 0; i < 52; i++) {
                myPointViews[i] = new ImageView(this);
            }

            for (int i = 0; i < 52; i++) {
                cpuPointViews[i] = new ImageView(this);

            }

            layoutCards();
            if (((decodeString(playerNameFour).toUpperCase()).equals(androidId.toUpperCase()))) {
                dealNewGame();
            }
            else {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage("شما از نسخه رایگان استفاده می کنید که در آن تبلیغات درون برنامه ای فعال است و علاوه بر آن تنها سطح دشواری مبتدی بازی که (صرفا جهت تست بازی بر روی گوشی بوده و فاقد هوش مصنوعی و جذابیت بازی است) فعال می باشد.\n" +
                        "لطفا جهت حذف تبلیغات درون برنامه ای و فعال نمودن سطوح بالاتر، نسخه کامل را خریداری فرمایید.")
                        .setPositiveButton(" بی خیال ",
                                new Dialog.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int id) {
                                        dealNewGame();
                                    }
                                })
                        .setNegativeButton("خرید نسخه کامل", new Dialog.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        if (isPackageInstalled("com.farsitel.bazaar")) {

                                            if (hasBazaarPermission()) {
                                                // فراخوانی پرداخت خرید در صورتی که مجوز خرید ازبازار در دسترس باشد
                                                game.launchPurchaseFlow(Play1Activity.this, "36501690", 36501690, gameState, "Yazdah");

                                            } else {
                                                AlertDialog.Builder builder = new AlertDialog.Builder(Play1Activity.this);
                                                builder.setMessage("جهت فعال شدن مجوز خرید از بازار لطفا بازی را مجددا نصب فرمایید .")
                                                        .setPositiveButton("تایید", new Dialog.OnClickListener() {
                                                            @Override
                                                            public void onClick(DialogInterface dialog, int id) {
                                                                dealNewGame();
                                                            }
                                                        })
                                                        .setOnCancelListener(new AlertDialog.OnCancelListener() {
                                                            @Override
                                                            public void onCancel(DialogInterface dialog) {
                                                                finish();
                                                            }
                                                        })
                                                        .setIcon(R.drawable.info);

                                                AlertDialog alert = builder.create();
                                                alert.setTitle("مجوز خرید از بازار برای برنامه فعال نیست !");
                                                alert.show();
                                            }


                                        } else {


                                            AlertDialog.Builder builder = new AlertDialog.Builder(Play1Activity.this);
                                            builder.setMessage("لطفا جهت انجام عملیات خرید ابتدا برنامه کافه بازار را بر روی گوشی خود نصب نموده و بازی را مجددا نصب فرمایید.")
                                                    .setPositiveButton("تایید", new Dialog.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int id) {
                                                            dealNewGame();

                                                        }
                                                    })
                                                    .setOnCancelListener(new AlertDialog.OnCancelListener() {
                                                        @Override
                                                        public void onCancel(DialogInterface dialog) {
                                                            finish();
                                                        }
                                                    })
                                                    .setIcon(R.drawable.info);

                                            AlertDialog alert = builder.create();
                                            alert.setTitle("برنامه کافه بازار بر روی گوشی شما نصب نیست !");
                                            alert.show();


                                        }
                                    }
                                })
                        .setOnCancelListener(new AlertDialog.OnCancelListener() {
                                    @Override

                                    public void onCancel(DialogInterface dialog) {
                                        dealNewGame();
                                    }
                                })
                        .setIcon(R.drawable.alert);

                AlertDialog alert = builder.create();
                alert.setTitle("نسخه رایگان !");
                alert.show();
            }
        } else {

            if (newGame) {

                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage("بازی نیمه تمامی جهت ادامه وجود ندارد .")
                        .setPositiveButton("برگشت", new Dialog.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                finish();
                            }

                        })
                        .setIcon(R.drawable.alert);

                AlertDialog alert = builder.create();
                alert.setTitle("ادامه بازی قبلی");
                alert.show();
            } else {
                for(int i=0;i<52;i++){
                    switch (cardHeight){
                        case 0:
                            cardIdMap[i]= cardDrawableIds[i];
                            break;


                        case 1:
                            cardIdMap[i]= darkCardDrawableIds[i];
                            break;


                        case 2:
                            cardIdMap[i]= eCardDrawableIds[i];
                            break;


                        case 3:
                            cardIdMap[i]= fCardDrawableIds[i];
                            break;
                    }

                }
                for (int i = 0; i < 4; i++) {
                    fanViews[i] = new ImageView(this);
                    cpuCardViews[i] = new ImageView(this);
                }
                // بارگذاری روند بازی
                for (int i = 0; i < 52; i++) {
                    deckViews[i] = new ImageView(this);
                    deckViews[i].setId(cardValues[i]);
                    deckViews[i].setBackground(cardBackground);
                    cardViews[i] = new ImageView(this);
                    myPointViews[i] = new ImageView(this);
                    cpuPointViews[i] = new ImageView(this);

                    cardOwners[i] = -1;
                    cpuPileViews[i]=new ImageView(this);
                    discardCardViews[i]=new ImageView(this);


                }


                restoreState();
                layoutCards();
                layoutBoard();
            }

        }
    }
}
