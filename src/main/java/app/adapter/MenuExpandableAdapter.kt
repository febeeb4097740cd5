/*
 * Feeds an expandable menu from a list of (icon resource, title) header pairs and a map from title
 * to child strings. Each group's children are found by looking up the header's title in that map,
 * so every title must be a key there or the lookups throw. Group rows show the title, the icon and
 * an expand indicator. Child rows render their string as HTML. Rows are inflated only when no
 * recycled convertView is passed in.
 */
package app.adapter

import android.content.Context
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.ImageView
import android.widget.TextView
import com.meltalio.clockwallpaperwithdate.R
import java.util.ArrayList
import java.util.HashMap

class MenuExpandableAdapter(private val context: Context?, _listDataHeader: ArrayList<Pair<Int, String>>, _listDataChild: HashMap<String, ArrayList<String>>) : BaseExpandableListAdapter() {
    /**
     * Keyed by header title rather than by position, so two headers with the same title share one
     * child list.
     */
    private val children: HashMap<String, ArrayList<String>> = _listDataChild
    private val headers: ArrayList<Pair<Int, String>> = _listDataHeader
    override fun getChild(groupPosition: Int, childPosition: Int): Any {
        // The !! throws NullPointerException when the group's title has no entry in the map, and
        // indexing throws when childPosition is past the end of that list.
        return children.get(headers[groupPosition].second)!![childPosition]
    }

    override fun getChildId(groupPosition: Int, childPosition: Int): Long {
        // Ids are just positions; hasStableIds returns false, so the list does not treat them as
        // identities across data changes.
        return childPosition.toLong()
    }

    override fun getChildView(groupPosition: Int, childPosition: Int, isLastChild: Boolean, convertView: View?, parent: ViewGroup): View {
        val childText = getChild(groupPosition, childPosition) as String
        var convertView = convertView
        if (convertView == null) {
            // Inflating with a null parent means the layout_* attributes on the XML root are not
            // applied.
            val inflater = context?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            convertView = inflater.inflate(R.layout.menu_list_item, null)
        }
        val txtListChild = convertView!!.findViewById<TextView>(R.id.lblListItem)
        // Child strings are parsed as HTML, so tags such as <b> show as styling and literal angle
        // brackets need escaping.
        txtListChild.text = Html.fromHtml(childText)
        return convertView
    }

    override fun getChildrenCount(groupPosition: Int): Int {
        // Shares getChild's precondition that the title is a key in the map; getGroupView also
        // calls this, so a missing key fails while drawing the header.
        return children[headers[groupPosition].second]!!.size
    }

    override fun getGroup(groupPosition: Int): Pair<Int, String> {
        return headers[groupPosition]
    }

    override fun getGroupCount(): Int {
        return headers.size
    }

    override fun getGroupId(groupPosition: Int): Long {
        return groupPosition.toLong()
    }

    override fun getGroupView(groupPosition: Int, isExpanded: Boolean, convertView: View?, parent: ViewGroup): View {
        val headerTitle: String = getGroup(groupPosition).second
        val headerIcon: Int = getGroup(groupPosition).first
        var convertView: View? = convertView
        if (convertView == null) {
            val inflater = context?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            convertView = inflater.inflate(R.layout.menu_list_item_header, null)
        }
        val lblListHeader = convertView!!.findViewById<TextView>(R.id.lblListHeader)
        lblListHeader.text = headerTitle
        val icon = convertView!!.findViewById<ImageView>(R.id.headerIcon)
        icon.setImageResource(headerIcon)
        val iconExpand = convertView!!.findViewById<ImageView>(R.id.expandableIcon)
        // The indicator view may be absent from the header layout, in which case no indicator is
        // set.
        if (iconExpand != null) {
            if (getChildrenCount(groupPosition) == 0) {
                // Groups with no children get the link icon; visibility is not changed on this
                // path, so it stays as the layout or a recycled row left it.
                iconExpand.setImageResource(R.drawable.ic_link)
            } else {
                iconExpand.visibility = View.VISIBLE
                if (isExpanded) {
                    iconExpand.setImageResource(R.drawable.ic_colapse)
                } else {
                    iconExpand.setImageResource(R.drawable.ic_expand)
                }
            }
        }
        return convertView!!
    }

    override fun hasStableIds(): Boolean {
        return false
    }

    override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean {
        return true
    }
}
