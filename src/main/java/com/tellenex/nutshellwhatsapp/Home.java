/*
 * Shows a portrait-locked setup help screen with an up arrow and the title "How to Setup", keeping
 * references to a PDF view and a progress bar. It implements listeners for page changes, PDF load
 * completion and page errors. Of these, only loadComplete acts, by hiding the progress bar; the
 * other callbacks are empty.
 */
package com.tellenex.nutshellwhatsapp;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageErrorListener;

public class Home extends AppCompatActivity implements ViewPager.OnPageChangeListener, OnLoadCompleteListener, OnPageErrorListener {

    private PDFView pdfView;
    private ActionBar actionBar;
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("How to Setup");
        pdfView = findViewById(R.id.pdfinstrid);
        progressBar = findViewById(R.id.pid);
    }

    @Override
    public void onPageSelected(int page) {

    }

    @Override
    public void onPageError(int page, Throwable t) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Uses INVISIBLE rather than GONE, so the bar keeps its space in the layout; the page count
     * nbPages is not used.
     */
    @Override
    public void loadComplete(int nbPages) {
        progressBar.setVisibility(View.INVISIBLE);
    }
}
