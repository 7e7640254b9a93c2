/*
 * A marker interface that extends NavigationListener and declares nothing of its own.
 */
package app.list.items;

import navigation.NavigationListener;

public interface ListItemConfigExtension extends NavigationListener
{
}
