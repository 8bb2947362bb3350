/*
 * Shows four schedule categories as cards, and each card opens ScheduleActivity with a "type"
 * extra of "All", "International", "T20" or "Domestic". onCreate styles the window before
 * inflating the layout and installs the toolbar with an up button. It then finds the cards and
 * attaches their listeners, and asks NativeAdHelper to fill the native ad view and its thumbnail.
 * Pressing back or the toolbar's up arrow ends the activity.
 */
package quadenia.livecricket.livecricketscore.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import quadenia.livecricket.livecricketscore.NativeAdHelper;
import quadenia.livecricket.livecricketscore.R;

public class Activity_Schedule_type extends AppCompatActivity {

     CardView internationalCard;
     TextView fbAdText;
     CardView domesticCard,t20Card,allCard;
     RelativeLayout rootLayout;
     private ProgressBar adProgress;


    /**
     * Fills the root layout and card fields; setClickListeners dereferences the cards, so this
     * must run first.
     */
    private void initViews() {

        rootLayout = (RelativeLayout) findViewById(R.id.coordinatorLayout);
        allCard = (CardView) findViewById(R.id.cv_all);
        internationalCard = (CardView) findViewById(R.id.cv_international);
        t20Card = (CardView) findViewById(R.id.cv_t20);
        domesticCard = (CardView) findViewById(R.id.cv_domestic);
    }

    /**
     * Each listener builds a fresh explicit Intent to ScheduleActivity. The four differ only in
     * the "type" string, which is passed with exactly this casing.
     */
    private void setClickListeners() {
        allCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Activity_Schedule_type.this, ScheduleActivity.class);
                intent.putExtra("type", "All");
                startActivity(intent);
            }
        });

        internationalCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Activity_Schedule_type.this, ScheduleActivity.class);
                intent.putExtra("type", "International");
                startActivity(intent);
            }
        });
        t20Card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Activity_Schedule_type.this, ScheduleActivity.class);
                intent.putExtra("type","T20");
                startActivity(intent);
            }
        });
        domesticCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Activity_Schedule_type.this, ScheduleActivity.class);
                intent.putExtra("type","Domestic");
                startActivity(intent);
            }
        });

    }

    /**
     * Static and takes any Activity. Below API 21 it does nothing, because
     * Window.setStatusBarColor does not exist there. On 21 and above it paints the status bar with
     * colorPrimary and replaces the window background with the gradient_theme drawable.
     */
    public static void applyStatusBarStyle(Activity activity)
    {
        if (Build.VERSION.SDK_INT >= 21)
        {

            Window window = activity.getWindow();
            Drawable background = activity.getResources().getDrawable(R.drawable.gradient_theme);



            // Lets the window draw the system bar backgrounds
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            window.setStatusBarColor(activity.getResources().getColor(R.color.colorPrimary));

            window.setBackgroundDrawable(background);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        this.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView, so the status bar colour and window background are set
        // before the layout is inflated.
        applyStatusBarStyle(Activity_Schedule_type.this);
        setContentView(R.layout.activity_schedule_type);
        FrameLayout adLay=(FrameLayout)findViewById(R.id.fl_adplaceholder);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Schedules Type");
        setSupportActionBar(toolbar);
        // Shows the toolbar's up arrow; onOptionsItemSelected maps its click to finish().
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Order matters: initViews assigns the card fields that setClickListeners reads, so
        // swapping these two calls throws NullPointerException.
        initViews();

        setClickListeners();
        adProgress=findViewById(R.id.progreesBar_ads);
        fbAdText=findViewById(R.id.text_ads_fb);
        ImageView img_ad=findViewById(R.id.img_thumb);
        UnifiedNativeAdView ad_unifiedNativeAdView=findViewById(R.id.native_ad_view);

        NativeAdHelper.loadNativeAd(this,ad_unifiedNativeAdView,img_ad);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // android.R.id.home is the up arrow enabled in onCreate, and it finishes the activity.
        // Every item, including this one, is still passed to the superclass, whose result is
        // returned.
        if (id == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }
}
