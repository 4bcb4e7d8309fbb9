/*
 * Holds the views of an article row, one image and four text views, together with the Notification
 * they show. Adapter code can reach each view directly, while a subclass's setArticle decides how
 * the Notification fills them.
 */
package com.pririlin.binding;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;

import com.pririlin.data.domain.model.Notification;

public abstract class ArticleBinding extends ViewDataBinding {

    // variables
    protected Notification article;

    public final AppCompatImageView image;
    public final TextView title;
    public final TextView subtitle;
    public final TextView date;
    public final TextView source;

    protected ArticleBinding(Object bindingComponent, View root, int localFieldCount
        , AppCompatImageView image
        , TextView title
        , TextView subtitle
        , TextView date
        , TextView source
    ) { super(bindingComponent, root, localFieldCount);
        this.image = image;
        this.title = title;
        this.subtitle = subtitle;
        this.date = date;
        this.source = source;
    }

    /**
     * getArticle below returns whatever an implementation of this method stored in article, and
     * that field stays null until something sets it.
     */
    public abstract void setArticle(Notification article);

    public Notification getArticle() {
        return article;
    }
}
