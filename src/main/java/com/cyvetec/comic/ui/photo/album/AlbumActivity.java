/*
 * Lets the user pick images from device folders and returns the chosen file paths to the caller.
 * start launches it for a result with a selection limit, a single or multi mode and any paths
 * already chosen. onCreate reads those extras, sets up a folder list inside a vertical drawer and
 * a four-column image grid, and starts the scan only once read-storage permission is held. Scan
 * output arrives in showAlbumData, and taps arrive in onFolderSelected and onImageSelected, which
 * keep selectedImagePaths current. The select button sends that list back with RESULT_OK.
 */
package com.cyvetec.comic.ui.photo.album;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyvetec.comic.R;
import com.cyvetec.comic.ui.BaseActivity;
import com.cyvetec.comic.ui.adapter.AlbumFolderAdapter;
import com.cyvetec.comic.ui.adapter.AlbumImageAdapter;
import com.cyvetec.comic.util.UIUtil;
import com.cyvetec.comic.util.Utility;
import com.cyvetec.library.ui.view.VerticalDrawerLayout;

import java.util.ArrayList;
import java.util.List;

public class AlbumActivity extends BaseActivity implements com.cyvetec.comic.ui.photo.album.AlbumView {

  //max image select
  public final static String INTENT_EXTRA_IMAGE_SELECT_MAX = "_INTENT_EXTRA_IMAGE_SELECT_MAX_";
  public final static String INTENT_EXTRA_MULTI_SELECT = "_INTENT_EXTRA_MULTI_SELECT_";
  //selected images
  public final static String INTENT_EXTRA_ALBUM_IMAGE_STRING_LIST = "_ALBUM_IMAGE_STRING_ARRAY_EXTRA_";
  /**
   * Matched in onRequestPermissionsResult to pick out the reply to the storage permission request.
   */
  final static int PERMISSION_READ_EXTERNAL_REQUEST_CODE = 1;

  @BindView(R.id.toolbar_switch_layout) View mSwitchLayout;
  @BindView(R.id.toolbar_switch) ImageView mSwitcher;
  @BindView(R.id.images_recycler_view) RecyclerView mImageRecyclerView;
  @BindView(R.id.folder_recycler_view) RecyclerView mFolderRecyclerView;
  @BindView(R.id.drawer_layout) VerticalDrawerLayout mDrawerLayout;
  @BindView(R.id.select_button) View mSelectButton;
  @BindView(R.id.select_text) TextView mSelectTextView;

  GridLayoutManager imageLayoutManager;
  LinearLayoutManager folderLayoutManager;

  private AlbumFolderAdapter folderAdapter;
  private AlbumImageAdapter imageAdapter;

  // select states
  private int maxSelectCount = 9;
  private boolean multiSelect = true;
  /**
   * Absolute paths of chosen images, also handed to the scanner presenter; null when no list was
   * passed in, which getSelectedCount counts as zero and onImageSelected replaces on the first
   * tap.
   */
  ArrayList<String> selectedImagePaths;
  private ImageScannerPresenter imageScanner;


  /**
   * The caller gets the result in onActivityResult under request code 10003, with the paths under
   * INTENT_EXTRA_ALBUM_IMAGE_STRING_LIST.
   */
  public static void start(Activity fromActivity, int maxSelectCount,boolean multiSelect,ArrayList<String> selectedImagePaths){
    Intent intent = new Intent(fromActivity,AlbumActivity.class);
    intent.putExtra(INTENT_EXTRA_IMAGE_SELECT_MAX,maxSelectCount);
    intent.putExtra(INTENT_EXTRA_MULTI_SELECT,multiSelect);
    intent.putStringArrayListExtra(INTENT_EXTRA_ALBUM_IMAGE_STRING_LIST, selectedImagePaths);
    fromActivity.startActivityForResult(intent, 10003);
  }


  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_album);
    ButterKnife.bind(this);
    // Extras must be read before the presenter is built below, because it receives
    // selectedImagePaths.
    readIntentExtras();

    getSupportActionBar().setTitle("");
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    getToolbar().setNavigationIcon(R.drawable.ic_up_indicator);

    mFolderRecyclerView.setHasFixedSize(true);
    folderLayoutManager = new LinearLayoutManager(this);
    mFolderRecyclerView.setLayoutManager(folderLayoutManager);
    mImageRecyclerView.setHasFixedSize(true);
    // Four images per row, scrolling vertically.
    imageLayoutManager = new GridLayoutManager(this, 4);
    imageLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
    mImageRecyclerView.setLayoutManager(imageLayoutManager);

    mSwitchLayout.setOnClickListener(clickListener);
    mSelectButton.setOnClickListener(clickListener);
    mDrawerLayout.setDrawerListener(new VerticalDrawerLayout.SimpleDrawerListener() {
      @Override public void onDrawerSlide(View drawerView, float slideOffset) {
        // Turns the toggle icon from 0 to 180 degrees as the drawer opens; half open, an offset of
        // 0.5, gives 90.
        mSwitcher.setRotation(slideOffset * 180);
      }
    });

    imageScanner = new ImageScannerPresenterImpl(this,selectedImagePaths);
    // Without read access the scan is deferred; onRequestPermissionsResult starts it after a
    // grant.
    if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
      // The hint toast shows only when the system reports that a rationale should be given.
      if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
        Toast.makeText(this,R.string.grant_advice_read_album,Toast.LENGTH_SHORT).show();
      }
      ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, PERMISSION_READ_EXTERNAL_REQUEST_CODE);
    }else{
      imageScanner.startScan(getApplicationContext(),getSupportLoaderManager());
    }

    // Shows the starting count against maxSelectCount, for example two passed-in paths against the
    // default limit of 9.
    updateSelectText();
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    boolean consume = false;
    switch (item.getItemId()) {
      case android.R.id.home:
        finish();
        consume = true;
        break;
    }
    return consume;
  }

  /**
   * Defaults match the field initialisers: a limit of 9 and multi select on; selectedImagePaths
   * stays null when no list extra was given.
   */
  private void readIntentExtras(){
    Intent intent = getIntent();
    if(intent !=null){
      maxSelectCount = intent.getIntExtra(INTENT_EXTRA_IMAGE_SELECT_MAX,9);
      multiSelect = intent.getBooleanExtra(INTENT_EXTRA_MULTI_SELECT,true);
      Bundle extras = intent.getExtras();
        if(extras!=null) {
          selectedImagePaths = extras.getStringArrayList(INTENT_EXTRA_ALBUM_IMAGE_STRING_LIST);
        }
    }

  }
  final void toggleDrawer() {
    if (mDrawerLayout.isDrawerOpen()) {
      mDrawerLayout.closeDrawer();
    } else {
      mDrawerLayout.openDrawer();
    }
  }

  private View.OnClickListener clickListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      switch (v.getId()) {
        case R.id.toolbar_switch_layout:
          toggleDrawer();
          break;
        case R.id.select_button:
          Intent intent = new Intent();
          Bundle bundle = new Bundle();
          // Returns the current list as it is, which is null if nothing was passed in and nothing
          // was tapped.
          bundle.putStringArrayList(AlbumActivity.INTENT_EXTRA_ALBUM_IMAGE_STRING_LIST,selectedImagePaths);
          intent.putExtras(bundle);
          setResult(RESULT_OK,intent);
          finish();
          break;
      }
    }
  };

  private int getSelectedCount(){
    return selectedImagePaths == null?0:selectedImagePaths.size();
  }
  private void updateSelectText(){
    mSelectTextView.setText(UIUtil.getFormattedString(R.string.progress_number_text,getSelectedCount(),maxSelectCount));
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    if(requestCode == PERMISSION_READ_EXTERNAL_REQUEST_CODE){
      // a cancelled request delivers empty result arrays
      boolean accept = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
      if(accept){
        Toast.makeText(AlbumActivity.this,R.string.grant_permission_success,Toast.LENGTH_SHORT).show();
        imageScanner.startScan(getApplicationContext(),getSupportLoaderManager());
      }else{
        // Any refusal, including an empty result from a cancelled request, leads to a dialog; both
        // of its buttons close this screen.
        showPermissionDialog();
      }
    }
  }

  /**
   * Opens the system details page for this app, where the user can grant the permission by hand.
   */
  final void openAppSettings() {
    Intent settingsIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
    Uri uri = Uri.parse("package:" + this.getPackageName());
    settingsIntent.setData(uri);
    startActivity(settingsIntent);
  }

  private void showPermissionDialog(){
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    builder.setTitle(R.string.help);
    builder.setMessage(R.string.help_content);
    builder.setNegativeButton(R.string.quit,new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            Toast.makeText(AlbumActivity.this,R.string.grant_permission_failure,Toast.LENGTH_SHORT).show();
            finish();
          }
        });
    builder.setPositiveButton(R.string.settings,new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            openAppSettings();
            // Closing here sends the user back to the caller, not to this screen, after leaving
            // settings.
            finish();
          }
        });
    builder.show();

  }

  /**
   * Creates the folder adapter on the first result and afterwards only replaces its data; the
   * first folder in the list is then shown in the grid. A null result or an empty folder list
   * leaves the grid as it was.
   */
  @Override
  public void showAlbumData(AlbumViewData data) {
    if(data == null){
      return ;
    }
    List<AlbumFolderInfo> albumFolderInfos = data.getFolders();
    if(folderAdapter == null){
      folderAdapter = new AlbumFolderAdapter(this,albumFolderInfos);
      mFolderRecyclerView.setAdapter(folderAdapter);
    }else{
      folderAdapter.setFolders(albumFolderInfos);
      folderAdapter.notifyDataSetChanged();
    }

    if(!Utility.isEmpty(albumFolderInfos)){
      AlbumFolderInfo currentFolder = albumFolderInfos.get(0);
      showFolderImages(currentFolder);
    }
  }

  /**
   * Limit, mode and starting count reach the image adapter only when it is first created; later
   * calls swap just the image list, so those settings keep their first values.
   */
  private void showFolderImages(AlbumFolderInfo folderInfo){
    if(folderInfo !=null){
      List<ImageInfo> imageInfos = folderInfo.getImages();
      if(imageAdapter == null){
        imageAdapter = new AlbumImageAdapter(this,imageInfos);
        imageAdapter.setMaxCount(maxSelectCount);
        imageAdapter.setMultiSelect(multiSelect);
        imageAdapter.setSelectedCount(getSelectedCount());
        mImageRecyclerView.setAdapter(imageAdapter);
      }else{
        imageAdapter.setImages(imageInfos);
        imageAdapter.notifyDataSetChanged();
      }
    }
  }

  @Override
  public void onFolderSelected(AlbumFolderInfo albumFolderInfo) {
    showFolderImages(albumFolderInfo);
    toggleDrawer();
  }

  /**
   * The image's selected flag tells whether its path should now be in the list. In multi mode a
   * new selection is dropped once the list holds maxSelectCount paths, e.g. a tenth pick with a
   * limit of 9, while a deselection removes the path. The contains check keeps each path at most
   * once. In single mode the list is replaced by this one path.
   */
  @Override
  public void onImageSelected(ImageInfo imageInfo) {
    if(imageInfo !=null){
      if(selectedImagePaths == null){
        selectedImagePaths = new ArrayList<>();
      }

      String imagePath = imageInfo.getFile().getAbsolutePath();
      if(multiSelect){
        if(imageInfo.isSelected() && (selectedImagePaths.size() >=maxSelectCount)){
          return ;
        }
        boolean wasSelected = selectedImagePaths.contains(imagePath);
        if(imageInfo.isSelected()){
          if(!wasSelected){
            selectedImagePaths.add(imagePath);
          }
        }else{
          if(wasSelected){
            selectedImagePaths.remove(imagePath);
          }
        }
      }else{
        selectedImagePaths.clear();
        selectedImagePaths.add(imagePath);
      }
    }
    // Runs even for a null image, so the label always reflects the list.
    updateSelectText();
  }



  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Back first closes an open drawer; only with the drawer shut does the key reach the default
    // handling.
    if (keyCode == KeyEvent.KEYCODE_BACK && mDrawerLayout != null && mDrawerLayout.isDrawerOpen()) {
      mDrawerLayout.closeDrawer();
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    if(folderAdapter !=null){
      folderAdapter = null;
    }
    if(imageAdapter !=null){
      imageAdapter = null;
    }
    if(folderAdapter !=null){
      folderAdapter = null;
    }
    if(selectedImagePaths !=null){
      selectedImagePaths.clear();
      selectedImagePaths = null;
    }
  }
}
