/*
 * Grid adapter for theme skins. It fills each cell with title, device, lock icon, a popularity
 * line and a thumbnail with rounded corners loaded through Picasso. All image requests carry one
 * tag per tab, so clear, pause and resume act only on this tab's loads. Drawing the last cell
 * calls the LastItemListener, which the fragment uses for paging.
 */
package info.selvatia.android.inputmethod.japanese.theme;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.model.Skin;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Transformation;

import info.selvatia.android.inputmethod.latin.R;

import java.util.List;
import java.util.Locale;

public class ThemeAdapter extends ArrayAdapter<Skin>
{
  /**
   * Tab shown by this adapter; it decides the popularity threshold and, through apiName, the
   * Picasso tag.
   */
  private final ThemeTab category;
  private final String tag;
  private final LastItemListener listener;

  public ThemeAdapter(Context context, int resource, ThemeTab category, LastItemListener listener)
  {
    super(context, resource);
    this.category = category;
    // For example, a tab whose apiName is "own" gets the tag "THEME_ADAPTER_own".
    this.tag = "THEME_ADAPTER_" + category.apiName;
    this.listener = listener;
  }

  public void addItems(List<Skin> items)
  {
    super.addAll(items);
  }

  @Override
  public void clear()
  {
    // Pending thumbnail loads are cancelled before the items go, so no late image lands in a
    // recycled view.
    Picasso.get().cancelTag(tag);
    super.clear();
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent)
  {
    // Fires on every draw of the last position, so the listener must ignore repeats.
    if (getCount() - 1 == position) {
      listener.onLastItemShown(position);
    }

    ItemViewHolder holder;

    // A new cell is inflated only when there is no view to reuse. The holder is stored in the
    // view's tag, so reused views skip the findViewById lookups.
    if (null == convertView) {
      LayoutInflater inflater;
      inflater = (LayoutInflater) getContext()
          .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

      convertView = inflater
          .inflate(R.layout.theme_item, parent, false);

      holder = new ItemViewHolder((ImageView) convertView.findViewById(R.id.image),
          (ImageView) convertView.findViewById(R.id.lock),
          (TextView) convertView.findViewById(R.id.device),
          (TextView) convertView.findViewById(R.id.title),
          (TextView) convertView.findViewById(R.id.popularity));

      convertView.setTag(holder);

    } else {
      holder = (ItemViewHolder) convertView.getTag();
    }

    final Skin item = getItem(position);
    String title;

    // The user name is prefixed only when a user exists and has a name, for example "@alice Blue
    // sky"; otherwise the plain title is used.
    if (null != item.user && item.user.name.isPresent()) {
      title = String.format(Locale.JAPAN, "@%s %s", item.user.name.get(), item.title);
    } else {
      title = item.title;
    }

    holder.title.setText(title);
    holder.device.setText(item.device);

    // The lock icon shows only when groupsId equals "1"; TextUtils.equals also accepts a null
    // groupsId and treats it as not equal.
    if (TextUtils.equals(item.groupsId, "1")) {
      // かぎのあいこん
      holder.lock.setVisibility(View.VISIBLE);
    } else {
      holder.lock.setVisibility(View.GONE);
    }

    // The popularity line is hidden below 10 users. On the Own tab it is shown from 1 user up. For
    // example, 5 users shows on Own but not on Popular.
    if (item.popularity < 10 && (!ThemeTab.Own.equals(category) || item.popularity < 1)) {
      holder.popularity.setText(null);
    } else {
      // The number of hearts is the integer part of log10. For example, 150 users gives 2.17,
      // which becomes "♥♥ 150 users", and 5 users gives 0 hearts.
      final double digit = Math.log10(item.popularity);
      // A new char array is filled with zero chars; the replace turns each one into a heart.
      String heart = new String(new char[(int) digit]);
      heart = heart.replace("\0", "\u2665");
      holder.popularity.setText(String.format("%s %s users", heart, item.popularity));
    }

    final RequestCreator picasso;
    picasso = Picasso.get().load(item.thumbnail);

    // The tag ties this load to cancelTag, pauseTag and resumeTag on the same tab.
    picasso.tag(tag);
    // fit with centerCrop scales the image to the ImageView's measured size, so the thumbnail
    // fills the cell.
    picasso.fit();
    picasso.centerCrop();
    picasso.transform(new RoundedTransform());
    picasso.into(holder.image);

    return convertView;
  }

  /**
   * アクティビティが一時中断されたときにはこのメソッドを呼び出して、
   * 画像の読み込みを一時中断しましょう。
   */
  void pause()
  {
    Picasso.get().pauseTag(tag);
  }

  /**
   * アクティビティの中断から戻ったときにはこのメソッドを呼び出して、
   * 画像の読み込みを再開しましょう。
   */
  void resume()
  {
    Picasso.get().resumeTag(tag);
  }

  /**
   * Caches the five views of one grid cell so reused cells skip the findViewById lookups.
   */
  private static class ItemViewHolder
  {
    final ImageView image;
    final ImageView lock;
    final TextView device;
    final TextView title;
    final TextView popularity;

    ItemViewHolder(ImageView image, ImageView lock, TextView device, TextView title,
        TextView popularity)
    {
      this.image = image;
      this.lock = lock;
      this.device = device;
      this.title = title;
      this.popularity = popularity;
    }
  }

  /**
   * Copies the source bitmap into a new ARGB_8888 bitmap of the same size, drawn as a rectangle
   * with 20-pixel corner radii through a clamped BitmapShader.
   */
  private static class RoundedTransform implements Transformation
  {
    @Override
    public Bitmap transform(Bitmap source)
    {
      final Bitmap rounded;
      rounded = Bitmap.createBitmap(source.getWidth(), source.getHeight(),
          Bitmap.Config.ARGB_8888);
      final Canvas canvas = new Canvas(rounded);
      final Paint paint = new Paint();
      paint.setAntiAlias(true);
      paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
      canvas.drawRoundRect(new RectF(0, 0, rounded.getWidth(), rounded.getHeight()), 20, 20, paint);
      paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
      // Picasso expects a transformation that returns a new bitmap to recycle the source.
      source.recycle();
      return rounded;
    }

    @Override
    public String key()
    {
      // Picasso uses this key in its cache key, so the value must change if the drawing changes.
      return "rounded";
    }
  }

  /**
   * Callback for the position of the last item each time it is drawn.
   */
  public interface LastItemListener
  {
    void onLastItemShown(int position);
  }
}
