/*
 * Grid screen for one theme tab, whose tab comes from the "page" argument. load sends paged
 * requests through ThemeApi, and ThemeLoadCallback fills the shared adapter and reads the shared
 * offset and query. The small listener classes in this package write offset and query and call
 * load, showError and the adapter. On the Own tab an upload broadcast receiver reloads the list
 * after a successful upload. Long presses open delete, favorite or report dialogs, and the buttons
 * start other activities through the host activity.
 */
package info.selvatia.android.inputmethod.japanese.theme;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.model.Skin;
import premium.ui.BasePremiumActivity;
import premium.ui.PermissionFragment;

import com.squareup.picasso.Picasso;

import info.selvatia.android.inputmethod.latin.R;

/**
 * テーマリストのフラグメント
 */
public class ThemeListFragment extends PermissionFragment
    implements View.OnClickListener, AdapterView.OnItemClickListener,
    AdapterView.OnItemLongClickListener, ReportIssueDialog.ReportIssueListener
{
  /**
   * Created with the fragment. It is registered only on the Own tab, in onViewCreated, and
   * unregistered in onDestroyView.
   */
  private UploadReceiver receiver    = new UploadReceiver(new ThemeStatusListener(this));
  ThemeTab page                      = ThemeTab.Own;
  ThemeAdapter adapter;
  SwipeRefreshLayout swipeRefresh;
  LinearLayout emptyPanel;
  /**
   * Offset of the most recent load request; NextPageListener compares it against the last visible
   * position.
   */
  int offset      = 0;
  /**
   * Search text sent with each load. Null means no filter; it is set by SearchQueryListener and
   * cleared by RefreshListener.
   */
  String query;

  /**
   * アクティビティにアタッチされたときに呼ばれる
   * 
   * @param context このフラグメントを関連付けるコンテキスト
   */
  @Override
  public void onAttach(Context context)
  {
    super.onAttach(context);

    // オプションメニューを呼び出す
    setHasOptionsMenu(true);

    // Turns off Picasso's debug source indicators on the shared Picasso instance.
    Picasso.get().setIndicatorsEnabled(false);
  }

  /**
   * フラグメントのUIビューを生成する
   * 
   * @param inflater オブジェクトのレイアウトをインフレートするのに使うインフレーター
   * @param container ユーザインタフェースのビューに結び付ける親ビュー
   * @param savedInstanceState 保存された状態からこのフラグメントを再生成する
   * @return ビューを返す
   */
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState)
  {
    final Bundle args = getArguments();
    // The fragment must be created with a ThemeTab serialized under "page"; without arguments this
    // line throws.
    page = (ThemeTab) args.getSerializable("page");

    // The adapter is built before the view, since the grid needs it at once.
    adapter = new ThemeAdapter(getActivity(), R.layout.theme_content, page,
        new NextPageListener(this));

    final View view = inflater.inflate(R.layout.theme_content, container, false);

    GridView gridView = (GridView) view.findViewById(R.id.gridview);
    gridView.setOnItemClickListener(this);
    gridView.setOnItemLongClickListener(this);
    gridView.setAdapter(adapter);

    emptyPanel = (LinearLayout) view.findViewById(R.id.panelEmptyMyTheme);

    LinearLayout buttonPanel = (LinearLayout) view.findViewById(R.id.buttonPanel);
    // The own-theme buttons are hidden on every tab but Own.
    if (page != ThemeTab.Own) {
      buttonPanel.setVisibility(View.GONE);
    }

    swipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
    swipeRefresh.setOnRefreshListener(new RefreshListener(this));

    ImageButton button;

    button = (ImageButton) view.findViewById(R.id.buttonColorTheme);
    button.setOnClickListener(this);

    button = (ImageButton) view.findViewById(R.id.buttonOwnImage);
    button.setOnClickListener(this);

    button = (ImageButton) view.findViewById(R.id.buttonOwnVideo);
    button.setOnClickListener(this);

    button = (ImageButton) view.findViewById(R.id.buttonLogin);
    button.setOnClickListener(this);

    button = (ImageButton) view.findViewById(R.id.buttonChooseImage);
    button.setOnClickListener(this);

    return view;
  }

  @Override
  public void onDetach()
  {
    // Nulling the adapter tells late ThemeLoadCallback replies to stop, and makes onPause and
    // onResume skip image pause and resume.
    adapter = null;
    super.onDetach();

    Runtime.getRuntime().gc();
  }

  /**
   * フラグメントのビューが生成されたときに呼び出される
   * 
   * @param savedInstanceState 保存された状態から このフラグメントを再生成する
   */
  @Override
  public void onViewCreated(View view, Bundle savedInstanceState)
  {
    super.onViewCreated(view, savedInstanceState);

    if (page == ThemeTab.Own) {
      IntentFilter filter;
      // Listens on the application context, so broadcasts arrive while this view exists. The
      // receiver reads the "code" extra.
      filter = new IntentFilter("info.selvatia.android.intent.action.UPLOADED");
      filter.addCategory(Intent.CATEGORY_DEFAULT);

      Context applicationContext;
      applicationContext = getActivity().getApplicationContext();

      applicationContext.registerReceiver(receiver, filter);
    }
  }

  /**
   * フラグメントが始まったときに呼び出される
   */
  @Override
  public void onStart()
  {
    super.onStart();
    // Each start reloads the first page, so returning to the screen refreshes the list.
    load(0);
  }

  /**
   * 一時停止
   */
  @Override
  public void onPause()
  {
    if (null != adapter) {
      adapter.pause();
    }
    super.onPause();
  }

  /**
   * 再開
   */
  @Override
  public void onResume()
  {
    super.onResume();
    if (null != adapter) {
      adapter.resume();
    }
  }

  /**
   * フラグメントが停止されたときに呼び出される。実行中の通信をキャンセルする
   */
  @Override
  public void onStop()
  {
    // Cancels requests on all three shared API singletons, so no callback touches this fragment
    // after it stops.
    ThemeApi.getInstance().cancel();
    SkinUserManager.getInstance().cancel();
    SkinIssueApi.getInstance().cancel();

    super.onStop();
  }

  /**
   * フラグメントのビューが削除されると呼び出される
   */
  @Override
  public void onDestroyView()
  {
    // Mirrors the condition in onViewCreated, so only a receiver that was registered is
    // unregistered.
    if (page == ThemeTab.Own && null != receiver) {
      getActivity().getApplicationContext().unregisterReceiver(receiver);
    }

    if (null != adapter) {
      // clear also cancels this tab's pending image loads.
      adapter.clear();
    }

    super.onDestroyView();
  }

  @Override
  public void setUserVisibleHint(boolean isVisibleToUser)
  {
    super.setUserVisibleHint(isVisibleToUser);
    // Shows the empty-favorites toast only when the Favorite tab becomes visible with an adapter
    // that has no items. Before onCreateView the adapter is null and nothing is shown.
    if (isVisibleToUser && page == ThemeTab.Favorite
        && (adapter != null && adapter.getCount() < 1)) {
      Toast.makeText(getActivity(), R.string.theme_favorite_empty, Toast.LENGTH_LONG).show();
    }
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
  {
    super.onCreateOptionsMenu(menu, inflater);
    // Expects the menu to already contain menu_search_view with a SearchView action view.
    SearchView view =
        (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.menu_search_view));
    view.setOnQueryTextListener(new SearchQueryListener(this));
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    // Opens the preview in mode 1 with the tapped skin. Request code 3 goes through the activity,
    // so the result reaches the activity and not this fragment.
    final Skin item = adapter.getItem(position);
    final Intent intent = new Intent();
    intent.setClassName("info.selvatia.android.inputmethod.latin",
        "info.selvatia.android.inputmethod.latin.theme.ThemePreviewActivity");
    intent.putExtra("theme_preview_type", 1);
    intent.putExtra("theme", item);
    getActivity().startActivityForResult(intent, 3);
  }

  @Override
  public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
  {
    final Skin item = adapter.getItem(position);
    final AlertDialog dialog;

    // Own offers delete. Popular and Latest offer add to favorites, and Favorite offers remove,
    // all with report. Any other tab returns false, so the long press is not consumed.
    switch (page) {
      case Own:
        dialog = createDeleteDialog(item);
        dialog.show();
        return true;

      case Popular:
        dialog = createLongPressDialog(item, false);
        dialog.show();
        return true;

      case Latest:
        dialog = createLongPressDialog(item, false);
        dialog.show();
        return true;

      case Favorite:
        dialog = createLongPressDialog(item, true);
        dialog.show();
        return true;
    }

    return false;
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions,
      int[] grantResults)
  {
    Context applicationContext;
    applicationContext = getActivity().getApplicationContext();

    // Request code 0 matches the permission request in pickVideo; a grant retries the pick, and a
    // denial or empty result shows a toast.
    if (requestCode == 0) {
      if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
        pickVideo();
      } else {
        Toast.makeText(applicationContext,
            applicationContext.getText(R.string.error_no_required_permission),
            Toast.LENGTH_SHORT).show();
      }
    }

    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    switch (requestCode) {
      // Request code 0 also restarts pickVideo here, since pickVideo asks for its permission with
      // that code.
      case 0:
        pickVideo();
        break;

      default:
        super.onActivityResult(requestCode, resultCode, data);
        break;
    }
  }

  @Override
  public void onClick(View view)
  {
    FragmentActivity activity = getActivity();
    Intent intent;

    // Every activity here is started through the host activity with its own request code: 1 color
    // theme, 7 gallery, 5 login, and 8 inside pickVideo. Their results go to the activity.
    switch (view.getId()) {
      case R.id.buttonColorTheme:
        intent = new Intent();
        intent.setClassName("info.selvatia.android.inputmethod.latin",
            "info.selvatia.android.inputmethod.latin.theme.ThemePreviewActivity");
        intent.putExtra("theme_preview_type", 0);
        activity.startActivityForResult(intent, 1);
        break;

      case R.id.buttonChooseImage:
      case R.id.buttonOwnImage:
        intent = new Intent();
        intent.setClassName("info.selvatia.android.inputmethod.latin",
            "info.selvatia.android.inputmethod.latin.GalleryActivity");
        activity.startActivityForResult(intent, 7);
        break;

      case R.id.buttonOwnVideo:
        pickVideo();
        break;

      case R.id.buttonLogin:
        intent = new Intent();
        intent.setClassName("info.selvatia.android.inputmethod.latin",
            "info.selvatia.android.inputmethod.latin.login.LoginActivity");
        activity.startActivityForResult(intent, 5);
        break;

      default:
        break;
    }
  }

  /**
   * エラーを表示する
   * 
   * @param code エラーコード
   */
  final void showError(int code)
  {
    // Does nothing once the fragment is detached.
    FragmentActivity activity = getActivity();

    if (activity != null) {
      // Uses the host's error display when it is a BasePremiumActivity; any other activity gets a
      // toast with the raw status code.
      try {
        ((BasePremiumActivity) activity)
            .showRequestError(code);
      } catch (ClassCastException e) {
        Toast.makeText(getActivity(), "statusCode:" + code, Toast.LENGTH_LONG).show();
      }
    }
  }

  final void load(int offset)
  {
    // The offset is stored before the request, so a repeated last-item callback for the same page
    // is ignored by NextPageListener.
    this.offset = offset;
    ThemeApi.getInstance()
        .loadThemes(getActivity(), page, offset, query, new ThemeLoadCallback(this));
  }

  /**
   * ローカルの動画を選択する。権限がなければ要求する
   */
  private void pickVideo()
  {
    Context applicationContext;
    applicationContext = getActivity().getApplicationContext();

    // Without the permission, it asks with request code 0 and stops; the permission result or
    // activity result calls pickVideo again.
    if (!hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
      requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 0);
      return;
    }

    Intent intent;
    intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
    intent.setType("video/*");
    intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);

    // Shows a toast instead of starting the picker when no installed activity can handle the pick
    // intent.
    if (applicationContext.getPackageManager().queryIntentActivities(intent, 0).size() < 1) {
      Toast.makeText(applicationContext, R.string.error_no_action_pick_app,
          Toast.LENGTH_LONG).show();
    } else {
      getActivity().startActivityForResult(intent, 8);
    }
  }

  private AlertDialog createDeleteDialog(
      Skin item)
  {
    Context context = getActivity();
    AlertDialog.Builder builder = new AlertDialog.Builder(context);
    builder.setTitle(R.string.theme_dialog_delete);
    // Only a positive button is set, so dismissing the dialog deletes nothing.
    builder.setPositiveButton(R.string.theme_dialog_delete_ok,
        new DeleteClickListener(this, context, item));
    return builder.create();
  }

  private AlertDialog createLongPressDialog(
      Skin item, boolean isFavorite)
  {
    final Context context = getActivity();

    AlertDialog.Builder builder = new AlertDialog.Builder(context);
    builder.setTitle(R.string.theme_dialog_longpress);
    // Every long-press dialog has report as its neutral button; the positive button depends on
    // whether the skin is already a favorite.
    builder.setNeutralButton(R.string.theme_dialog_report_issue,
        new ReportClickListener(this, context, item));

    if (isFavorite) {
      builder.setPositiveButton(R.string.theme_dialog_delete_favorite,
          new FavoriteDeleteClickListener(this, context, item));
    } else {
      builder.setPositiveButton(R.string.theme_dialog_register_favorite,
          new FavoriteRegisterClickListener(this, context, item));
    }

    return builder.create();
  }

  @Override
  public void onError(int code, Throwable t)
  {
    // Errors from ReportIssueDialog are shown the same way as request errors.
    showError(code);
  }

  public static final class UploadReceiver extends BroadcastReceiver
  {
    private final StatusListener listener;

    public UploadReceiver(StatusListener listener)
    {
      this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
      final int status;
      // A broadcast without a "code" extra gives 0, which ThemeStatusListener treats as an error.
      status = intent.getIntExtra("code", 0);
      listener.onStatusCode(status);
    }

    interface StatusListener
    {
      void onStatusCode(int code);
    }
  }
}
