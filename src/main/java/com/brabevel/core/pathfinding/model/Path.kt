/*
 * Wraps a native path, reached through a CppSharedPtr, and exposes its destination, node lists,
 * directions and cost figures, each fetched through a native call on every access. When native
 * returns a null list, the getter logs a warning and returns an empty list, so list properties
 * never return null. The class also implements LineMapDrawable, drawing the line through the
 * locations of its nodes. It is Parcelable: the native side serialises the path to bytes and
 * rebuilds a new handle from them.
 */
package com.brabevel.core.pathfinding.model

import android.os.Parcel
import android.os.Parcelable
import com.brabevel.coalesce
import com.brabevel.core.dataaccess.models.poi.Poi
import com.brabevel.core.dataaccess.models.poi.ZoomLevel
import com.brabevel.core.map.ui.LineMapDrawable
import com.brabevel.core.nativecore.wrappers.Plog
import com.brabevel.core.positioning.model.Location
import com.brabevel.core.util.CppSharedPtr
import java.util.Collections

@Suppress("TooManyFunctions")
class Path(
    private val cppSharedPtr: CppSharedPtr
) : Parcelable, LineMapDrawable {

    internal var isSuspended: Boolean = false

    @Suppress("LoggingAndDebugInfoInspection")
    val destination: Poi?
        get() = getDestination0(cppSharedPtr).coalesce {
            Plog.w("Destination null. Returning null")
            null
        }

    @Suppress("LoggingAndDebugInfoInspection")
    val directionNodes: List<NodeBase>
        get() = getDirectionNodes0(cppSharedPtr).coalesce {
            Plog.w("DirectionNodes null. Returning empty list")
            Collections.emptyList()
        }

    @Suppress("LoggingAndDebugInfoInspection")
    val directions: List<PathDirection>
        get() = getDirections0(cppSharedPtr).coalesce {
            Plog.w("Directions is null. Returning empty list")
            Collections.emptyList()
        }

    /**
     * Private and never reassigned in this class, so isInteractive reports false.
     */
    private var isPathInteractive: Boolean = false

    val travelCost: Float
        get() = getTravelCost0(cppSharedPtr)

    val walkingDistance: Float
        get() = getWalkingDistance0(cppSharedPtr)

    val travelTime: Float
        get() = getTravelTime0(cppSharedPtr)

    val userToPathDirection: Float
        get() = getUserToPathDirection0(cppSharedPtr)

    @Suppress("LoggingAndDebugInfoInspection")
    val nodes: List<NodeBase>
        get() = getNodes0(cppSharedPtr).coalesce {
            Plog.w("Nodes is null. Returning empty list")
            Collections.emptyList()
        }

    @Suppress("LoggingAndDebugInfoInspection")
    val visualNodes: List<NodeBase>
        get() = getVisualNodes0(cppSharedPtr).coalesce {
            Plog.w("VisualNodes is null. Returning empty list")
            Collections.emptyList()
        }

    @Suppress("LoggingAndDebugInfoInspection")
    val simplifiedNodes: List<NodeBase>
        get() = getSimplifiedNodes0(cppSharedPtr).coalesce {
            Plog.w("SimplifiedNodes is null. Returning empty list")
            Collections.emptyList()
        }

    /**
     * Fetches the full node list from native on every read and takes its last entry, or null when
     * the path has no nodes.
     */
    val lastNode: NodeBase?
        get() = nodes.lastOrNull()

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Only the native state is written; isSuspended, the identifier and the interactive flag are
     * not, so a path rebuilt from a parcel has them at their defaults.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeByteArray(serializePath0(cppSharedPtr))
    }

    override val isRotatable: Boolean
        get() = true

    /**
     * Null until setIdentifier is called; returned unchanged as the drawable identifier.
     */
    private var pathIdentifier: String? = null

    /**
     * Each read rebuilds the list with one native call for the nodes and one per node for its
     * location, so a 50-node path costs 51 calls.
     */
    override val pointsArray: List<Location>
        get() = nodes.map { node -> node.location }

    override val minZoomLevel: ZoomLevel
        get() = ZoomLevel.out

    /**
     * Backticks are needed because in is a Kotlin keyword.
     */
    override val maxZoomLevel: ZoomLevel
        get() = ZoomLevel.`in`

    override val isInteractive: Boolean
        get() = isPathInteractive

    override val identifier: String?
        get() = pathIdentifier

    internal fun setIdentifier(identifier: String) {
        pathIdentifier = identifier
    }

    private external fun getDestination0(cppSharedPtr: CppSharedPtr): Poi?
    private external fun getDirectionNodes0(cppSharedPtr: CppSharedPtr): List<NodeBase>?
    private external fun getDirections0(cppSharedPtr: CppSharedPtr): List<PathDirection>?
    private external fun getTravelCost0(cppSharedPtr: CppSharedPtr): Float
    private external fun getWalkingDistance0(cppSharedPtr: CppSharedPtr): Float
    private external fun getTravelTime0(cppSharedPtr: CppSharedPtr): Float
    private external fun getUserToPathDirection0(cppSharedPtr: CppSharedPtr): Float
    private external fun getNodes0(cppSharedPtr: CppSharedPtr): List<NodeBase>?
    private external fun getVisualNodes0(cppSharedPtr: CppSharedPtr): List<NodeBase>?
    private external fun getSimplifiedNodes0(cppSharedPtr: CppSharedPtr): List<NodeBase>?

    private external fun serializePath0(path: CppSharedPtr): ByteArray

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Path> = object : Parcelable.Creator<Path> {
            override fun createFromParcel(parcel: Parcel): Path {
                // A null array read from the parcel becomes an empty array before native
                // deserialisation.
                val serializedPath = parcel.createByteArray() ?: byteArrayOf()
                return Path(deserializePath0(serializedPath))
            }

            override fun newArray(size: Int): Array<Path?> {
                return arrayOfNulls(size)
            }
        }

        private external fun deserializePath0(serializedPath: ByteArray): CppSharedPtr

        init {
            System.loadLibrary("multiplatform")
        }
    }
}
