/*
 * Shows a help screen whose title and page come from the "HelpMsgInfo" intent extra, formatted as
 * "title~htmlFile". The title goes into the custom title bar, and the page is loaded from the
 * app's assets into a JavaScript-enabled WebView that exposes a HelpNavigator to page scripts as
 * "SSdemo". The back key either returns the WebView to index_help.html when helpState is 1, or
 * closes the activity with a fade-out. The other lifecycle overrides only delegate to the
 * superclass.
 */
package com.selsalor.signalguard;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.selsalor.utils.config.SignalGuardUtils;

/**
 * @brief 팝업 MessageBox
 */
public class Settinghelp_activity extends Activity
{

    WebView webView;

    private RelativeLayout rootLayout;

    private ImageView backButton;
    private TextView titleView;

    int helpState = 0;            // 헬프 상태 (0 = 세부항목, 1 = HELP Main) - 웹뷰용

    // 배경 Class 참조
    SignalGuardUtils config = new SignalGuardUtils();

    /**
     * @brief ss_helpmsgbox_javascript를 표시한다.
     */

    @Override
    protected void onCreate( Bundle savedInstanceState )
    {
        // 타이틀바 가리기
        requestWindowFeature( Window.FEATURE_NO_TITLE );
        // The no-title feature must be requested before setContentView, so this comes ahead of
        // inflating the layout.
        super.onCreate( savedInstanceState );

        // 상태값 초기화
        helpState = 0;                                // 세부 항목

        // 팝업 설정
        setContentView( R.layout.ss_helpmsgbox_javascript );

        // 뒤로가기 버튼 클릭 이벤트
        backButton = (ImageView) findViewById( R.id.Backbtn );
        titleView = (TextView) findViewById( R.id.txt_customTitle );
        // The listener receives this activity so it can act on it when the back image is touched.
        backButton.setOnTouchListener( new HelpBackTouchListener( this ) );

        // XML 연결
        webView = (WebView) findViewById( R.id.HelpWebViewItem );
        rootLayout = (RelativeLayout) findViewById( R.id.RelativeLayout05 );

        // 폰트 크기 처리
        SignalGuardUtils.scaleTextSizes( this, rootLayout );

        // parent로 부터 파라미터를 받아욤 -> "제목~HTML파일명"
        String helpInfo = this.getIntent().getStringExtra( "HelpMsgInfo" );
        // Splitting "Title~help_a.html" gives ["Title", "help_a.html"]. A value without "~" gives
        // one part, so the title is set, htmlName stays null and no page is loaded.
        String[] parts = helpInfo.split( "~" );
        int partCount = parts.length;
        String title = null;
        String htmlName = null;
        if ( partCount<1 )
        {
            // 고장.. 일단 뭐 없다.
        }
        else
        {
            if ( partCount>=1 )
            {
                title = parts[0];
            }
            if ( partCount>=2 )
            {
                htmlName = parts[1];
            }
        }

        // 0. 헬프 타이틀을 먼저 Set :
        titleView.setText( title );

        // 1. HTML 정보를 set
        webView.getSettings().setJavaScriptEnabled( true );
        // htmlName is a path relative to the app's assets folder.
        if ( htmlName != null )
            webView.loadUrl( "file:///android_asset/" + htmlName );
        // Scripts in the loaded page reach the HelpNavigator through the global name "SSdemo".
        webView.addJavascriptInterface( new HelpNavigator( this ), "SSdemo" );

    }

    @Override
    protected void onDestroy() // 종료 되었을때
    {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown( int keyCode, KeyEvent event )
    {
        // A repeat count of 0 limits handling to the first event of a press, so holding the key
        // down does not act again.
        if ( keyCode==KeyEvent.KEYCODE_BACK && event.getRepeatCount()==0 )
        {

            // In state 1, back returns the WebView to the help index and resets the state to 0
            // instead of closing the screen.
            if ( helpState == 1 )
            {
                webView.loadUrl( "file:///android_asset/index_help.html" );
                helpState = 0;
            }
            else
            {
                finish();
                // Called right after finish(), this sets the exit transition: no enter animation
                // and a fade-out for the closing screen.
                overridePendingTransition( 0 , R.anim.fade_out );

            }
        }
        // Returns false on every path, so the key is reported as not consumed.
        return false;
    }

    @Override
    protected void onPause()
    {
        super.onPause();
    }

    @Override
    protected void onRestart()
    {
        super.onRestart();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    @Override
    protected void onStart()
    {
        super.onStart();
    }

    @Override
    protected void onStop()
    {
        super.onStop();
    }

}
