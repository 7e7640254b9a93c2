/*
 * A marker interface that extends NavigationCallback and declares nothing of its own.
 */
package app.list.items;

import navigation.NavigationCallback;

public interface ListItemConfigMarker  extends NavigationCallback
{
}
