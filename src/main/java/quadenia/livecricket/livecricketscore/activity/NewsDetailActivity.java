/*
 * Shows one news story built only from three intent string extras. The image file name is appended
 * to a fixed base address and loaded into the picture by Glide. The short and long descriptions
 * fill the title and body. Nothing else is fetched, and the texts do not change after onCreate.
 */
package quadenia.livecricket.livecricketscore.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;

import quadenia.livecricket.livecricketscore.R;

/**
 * One news story: the picture, the title and the whole text, from the extras the news list sends.
 */
public class NewsDetailActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_detail);

        // "newsImg" is the image's file name; the list shows it from the same address.
        Glide.with(this)
                .load("https://api.example/static/" + getIntent().getStringExtra("newsImg"))
                .into((ImageView) findViewById(R.id.iv_news));
        ((TextView) findViewById(R.id.tv_news_title)).setText(getIntent().getStringExtra("newsShotdes"));
        ((TextView) findViewById(R.id.tv_news_body)).setText(getIntent().getStringExtra("newsLongdes"));
    }
}
