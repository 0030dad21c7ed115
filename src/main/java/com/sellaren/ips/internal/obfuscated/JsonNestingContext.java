/*
 * Describes one JSON nesting level as a type code plus an entry index. Subclasses supply the key
 * and copy. They may also override the value accessors and onValue, which by default store
 * nothing, return null and return Action2.NONE. toString renders the level as a short path
 * segment, such as / for root, [i] for an array or {"key"} for an object.
 */
package com.sellaren.ips.internal.obfuscated;

/**
 * Position within JSON content: root, array or object,
 * together with the index of the current entry.
 */
public abstract class JsonNestingContext
{
    /**
     * Type of structure of value: 0 root, 1 array, 2 object
     */
    protected int _type;

    /**
     * Index of the current entry; negative if not yet known
     */
    protected int _index;

    /*
    **********************************************************************
    ///////// Construction
    **********************************************************************
     */

    protected JsonNestingContext() { }

    protected JsonNestingContext(int type, int index)
    {
        _type = type;
        _index = index;
    }

    /**
     * Copies only the type and index from the parent, not any link to the parent itself.
     */
    protected JsonNestingContext(JsonNestingContext parent)
    {
        _type = parent._type;
        _index = parent._index;
    }
	
	/*
    **********************************************************************
    ///////// Public API
    **********************************************************************
     */

    public abstract String getKey();

    public void setValue(Object value) { /* do nothing */ }

    public Object getValue() { return null; }

    public abstract JsonNestingContext copy();

    public Action2 onValue(Object value2) {
        return Action2.NONE;
    }

    // // // Accessors

    public final boolean isArray() {
        return (_type == 1);
    }

    public final boolean isRoot() {
        return (_type == 0);
    }

    public final boolean isObject() {
        return (_type == 2);
    }

    /**
     * Any type code other than 0, 1 or 2 gives "?".
     */
    public String getTypeName() {
        switch (_type) {
            case 0:
                return "root";
            case 1:
                return "Array";
            case 2:
                return "Object";
        }
        return "?";
    }

    /**
     * While the index is still unknown at -1, this returns 0.
     */
    public final int getNextIndex() { return 1+_index; }

    /**
     * Clamps a negative index to 0, so an array with no entries yet prints [0].
     */
    public final int getIndex() { return (_index < 0) ? 0 : _index; }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(64);
        switch (_type) {
            case 0:
                sb.append("/");
                break;
            case 1:
                sb.append('[');
                sb.append(getIndex());
                sb.append(']');
                break;
            // Every type other than 0 and 1 is rendered as an object. The key is escaped through
            // JsonEscapeTables, and a null key prints {?}.
            default: // OBJECT
                sb.append('{');
                String key = getKey();
                if (key != null) {
                    sb.append('"');
                    JsonEscapeTables.appendEscaped(sb, key);
                    sb.append('"');
                } else {
                    sb.append('?');
                }
                sb.append('}');
        }
        return sb.toString();
    }
}
