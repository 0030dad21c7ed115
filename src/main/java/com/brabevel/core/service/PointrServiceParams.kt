/*
 * Holds the notification title, text, small icon resource and the activity opened on tap, in two
 * encodings: a Parcelable form for intent extras and a Gson JSON form for storage. Both encodings
 * keep the four fields in the same order. The JSON adapter writes the activity as its class name
 * and resolves it back with Class.forName, so deserialize fails when that name no longer loads.
 */
package com.brabevel.core.service

import android.app.Activity
import android.os.Parcel
import android.os.Parcelable
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonParseException
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter
import com.brabevel.core.nativecore.wrappers.Plog

data class PointrServiceParams(
    val title: String,
    val description: String,
    val smallIconRes: Int,
    val targetActivity: Class<Activity>
) : Parcelable {

    /**
     * Reads fields in exactly the order writeToParcel writes them; changing one side requires
     * changing the other. The non-null assertions throw if a string or the class is missing.
     */
    private constructor(
        parcel: Parcel
    ) :
            this(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readSerializable()!! as Class<Activity>
            )

    fun serialize(): String {
        return gson.toJson(this, PointrServiceParams::class.java)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(description)
        parcel.writeInt(smallIconRes)
        // Class implements Serializable, so the activity class is written this way rather than by
        // name.
        parcel.writeSerializable(targetActivity)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PointrServiceParams> = object : Parcelable.Creator<PointrServiceParams> {
            override fun createFromParcel(parcel: Parcel): PointrServiceParams {
                return PointrServiceParams(parcel)
            }

            override fun newArray(size: Int): Array<PointrServiceParams?> {
                return arrayOfNulls(size)
            }
        }

        @JvmStatic
        fun deserialize(serializedParams: String): PointrServiceParams? {
            return try {
                gson.fromJson(serializedParams, PointrServiceParams::class.java)
            } catch (ex: JsonParseException) {
                Plog.e("Failed to deserialize ${PointrServiceParams::class.java.toString()}")
                null
            } catch (ex: ClassNotFoundException) {
                Plog.e("Failed to deserialize ${PointrServiceParams::class.java.toString()}")
                null
            }
        }

        /**
         * The adapter is registered for this exact class, so serialize and deserialize both go
         * through ParamsJsonAdapter.
         */
        private val gson: Gson = GsonBuilder()
            .registerTypeAdapter(PointrServiceParams::class.java, ParamsJsonAdapter())
            .create()
    }

    private class ParamsJsonAdapter : TypeAdapter<PointrServiceParams>() {
        override fun write(out: JsonWriter, value: PointrServiceParams?) {
            writeParams(out, value)
        }

        override fun read(reader: JsonReader): PointrServiceParams {
            return readParams(reader)
        }

        fun writeParams(out: JsonWriter, params: PointrServiceParams?) {
            out.beginObject()
                .name("title")
                .value(params?.title)
                .name("description")
                .value(params?.description)
                .name("smallIconRes")
                .value(params?.smallIconRes)
                .name("targetActivity")
                .value(params?.targetActivity?.name)
                .endObject()
        }

        /**
         * Reads positionally and ignores the key names, so keys must come in the order writeParams
         * emits them, e.g.
         * {"title":"A","description":"B","smallIconRes":5,"targetActivity":"x.MainActivity"}.
         */
        fun readParams(reader: JsonReader): PointrServiceParams {
            reader.beginObject()
            reader.nextName()
            val title = reader.nextString()
            reader.nextName()
            val description = reader.nextString()
            reader.nextName()
            val smallIconRes = reader.nextInt()
            reader.nextName()

            @Suppress("Unchecked_Cast")
            val targetActivity = Class.forName(reader.nextString()) as Class<Activity>

            val params = PointrServiceParams(title, description, smallIconRes, targetActivity)
            // endObject throws if the object holds more than these four entries.
            reader.endObject()

            return params
        }
    }
}
