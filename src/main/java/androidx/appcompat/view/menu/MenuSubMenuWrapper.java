/*
 * Lets code written against the platform SubMenu interface drive a support-library SupportSubMenu:
 * each header and icon setter is forwarded to the wrapped menu and returns this wrapper, and
 * getItem passes the wrapped item through the inherited getMenuItemWrapper to hand back a platform
 * MenuItem.
 */
package androidx.appcompat.view.menu;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;

import androidx.core.internal.view.SupportSubMenu;

public class MenuSubMenuWrapper extends MenuWrapperICS implements SubMenu {
    
    /**
     * The same object given to the superclass, kept here with its SupportSubMenu type so the
     * submenu-only calls below need no cast.
     */
    public final SupportSubMenu wrapped;
    
    public MenuSubMenuWrapper(final Context context, final SupportSubMenu wrapped) {
        super(context, wrapped);
        this.wrapped = wrapped;
    }
    
    @Override
    public void clearHeader() {
        this.wrapped.clearHeader();
    }
    
    @Override
    public MenuItem getItem() {
        return this.getMenuItemWrapper(this.wrapped.getItem());
    }
    
    @Override
    public SubMenu setHeaderIcon(final int headerIcon) {
        this.wrapped.setHeaderIcon(headerIcon);
        // Returns this wrapper rather than the wrapped menu's result, so chained calls stay on the
        // platform SubMenu type.
        return (SubMenu)this;
    }
    
    @Override
    public SubMenu setHeaderIcon(final Drawable headerIcon) {
        this.wrapped.setHeaderIcon(headerIcon);
        return (SubMenu)this;
    }
    
    @Override
    public SubMenu setHeaderTitle(final int headerTitle) {
        this.wrapped.setHeaderTitle(headerTitle);
        return (SubMenu)this;
    }
    
    @Override
    public SubMenu setHeaderTitle(final CharSequence headerTitle) {
        this.wrapped.setHeaderTitle(headerTitle);
        return (SubMenu)this;
    }
    
    @Override
    public SubMenu setHeaderView(final View headerView) {
        this.wrapped.setHeaderView(headerView);
        return (SubMenu)this;
    }
    
    @Override
    public SubMenu setIcon(final int icon) {
        this.wrapped.setIcon(icon);
        return (SubMenu)this;
    }
    
    @Override
    public SubMenu setIcon(final Drawable icon) {
        this.wrapped.setIcon(icon);
        return (SubMenu)this;
    }
}
