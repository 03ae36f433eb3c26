/*
 * Feeds a Gallery from an array of drawable resource ids, one ImageView per entry; the list index
 * doubles as the item id, so a selected position maps straight back to the array.
 */
package adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

/**
 * Mostra uma imagem por id numa Gallery; a posicao selecionada e o indice salvo nas opcoes.
 */
public class ImageGalleryAdapter extends BaseAdapter {

    private Context context;
    private int[] imageIds;

    public ImageGalleryAdapter(Context context, int[] imageIds) {
        this.context = context;
        this.imageIds = imageIds;
    }

    @Override
    public int getCount() {
        return imageIds.length;
    }

    @Override
    public Object getItem(int position) {
        return imageIds[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled view only when it is already an ImageView; any other view is
        // replaced by a new one.
        ImageView imageView = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
        imageView.setImageResource(imageIds[position]);
        imageView.setAdjustViewBounds(true);
        // The layout params are set on every call, recycled views included, so each image keeps
        // its natural size inside the Gallery.
        imageView.setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return imageView;
    }
}
