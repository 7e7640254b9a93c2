/*
 * Rebuilds objects from an Android Parcel, with one creator instance per target type, chosen by
 * the int passed to the constructor. createFromParcel switches on that int. Types 2 to 15 share
 * one pattern: validateObjectHeader gives an end position, then a loop reads field headers, sends
 * each field id to a JsonNumberParser reader and skips ids it does not know, and ensureAtEnd runs
 * before the object is built. Types 0, 1 and 16 and the default branch read their own fixed
 * layouts instead. newArray repeats the same switch, so array element types match the objects
 * created.
 */
package app.ant.parcel;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import com.dsi.ant.channel.ChannelNotAvailableException;
import com.dsi.ant.channel.ipc.aidl.AntChannelCommunicatorAidl;
import com.dsi.ant.message.ipc.AntMessageParcel;
import com.dsi.ant.plugins.internal.pluginsipc.AntPluginDeviceDbProvider$DeviceDbDeviceInfo;
import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Cap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PatternItem;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.gms.maps.model.StampStyle;
import com.google.android.gms.maps.model.StrokeStyle;
import com.google.android.gms.maps.model.StyleSpan;
import com.google.android.gms.maps.model.Tile;
import com.google.android.gms.maps.model.TileOverlayOptions;

import java.util.ArrayList;

import j3.Callback;
import j3.CallbackStub;
import m7.JsonNumberParser;
import o2.ChannelCommunicator;
import o2.ChannelCommunicatorStub;
import o3.TileProviderDelegate;
import o3.TileProviderDelegateProxy;
import app.util.ImageDescriptor;
import Q7.ErrorReporter;

// Parcelable creator shared by several parcelable types; the type is selected by {@code type}.
public final class MultiTypeCreator implements Parcelable.Creator {
 /**
  * Picks the branch in both createFromParcel and newArray. Values 0 to 16 each select one type,
  * and any other value, negative ones included, falls to the default device-info branch.
  */
 public final int type;

 public MultiTypeCreator(int type) {
  this.type = type;
 }

 @Override
 public final Object createFromParcel(android.os.Parcel parcel) {
  // These four locals are shared by several cases, as accumulators and as defaults. An absent
  // field therefore leaves 0, 0.0 or null. Each call runs only one case, so a value never carries
  // over from one type to another.
  double doubleValue = 0.0;
  int intValue = 0;
  IBinder iBinder = null;
  Float floatValue = null;
  switch (type) {
   case 0 : {
    // The exception's own constructor reads its fields from the parcel.
    return new ChannelNotAvailableException(parcel);
   }

   case 1 : {
    // The leading int is read and discarded so that the strong binder comes next. Without this
    // read, readStrongBinder would start at the wrong position.
    parcel.readInt();
    ChannelCommunicator channelCommunicator = ChannelCommunicatorStub.asInterface(parcel.readStrongBinder());
    return new AntChannelCommunicatorAidl(channelCommunicator, false);
   }

   case 2 : {
    // Returns the position just past this object. The loop stops there, and the same value is
    // passed to ensureAtEnd afterwards.
    int end = JsonNumberParser.validateObjectHeader(parcel);
    int field23 = 0;
    CameraPosition field5 = null;
    Float field16 = null;
    Float field17 = null;
    LatLngBounds field18 = null;
    Integer field20 = null;
    String field21 = null;
    // Each flag starts at -1 and keeps that value if its field id never appears.
    // ErrorReporter.byteToBoolean turns every byte into the stored value when the object is filled
    // in below.
    byte field2 = -1;
    byte field3 = -1;
    byte field6 = -1;
    byte field7 = -1;
    byte field8 = -1;
    byte field9 = -1;
    byte field10 = -1;
    byte field11 = -1;
    byte field12 = -1;
    byte field14 = -1;
    byte field15 = -1;
    byte field19 = -1;
    while (parcel.dataPosition() < end) {
     // The char cast keeps the low 16 bits of the header as the field id; for example, a header of
     // 0x00040004 selects id 4. The whole header is passed on to the reader that handles the
     // field.
     int readInt = parcel.readInt();
     switch ((char) readInt) {
      case 2: {
      field2 = JsonNumberParser.readByte(parcel, readInt);
      break;
      }
      case 3: {
      field3 = JsonNumberParser.readByte(parcel, readInt);
      break;
      }
      case 4: {
      intValue = JsonNumberParser.readInt(parcel, readInt);
      break;
      }
      case 5: {
      field5 = JsonNumberParser.createParcelable(parcel, readInt, CameraPosition.CREATOR);
      break;
      }
      case 6: {
      field6 = JsonNumberParser.readByte(parcel, readInt);
      break;
      }
      case 7: {
      field7 = JsonNumberParser.readByte(parcel, readInt);
      break;
      }
      case 8: {
      field8 = JsonNumberParser.readByte(parcel, readInt);
      break;
      }
      case 9: {
      field9 = JsonNumberParser.readByte(parcel, readInt);
      break;
      }
      case 10: {
      field10 = JsonNumberParser.readByte(parcel, readInt);
      break;
      }
      case 11: {
      field11 = JsonNumberParser.readByte(parcel, readInt);
      break;
      }
      case 12: {
      field12 = JsonNumberParser.readByte(parcel, readInt);
      break;
      }
      case 14: {
      field14 = JsonNumberParser.readByte(parcel, readInt);
      break;
      }
      case 15: {
      field15 = JsonNumberParser.readByte(parcel, readInt);
      break;
      }
      case 16: {
      field16 = JsonNumberParser.readFloatObject(parcel, readInt);
      break;
      }
      case 17: {
      field17 = JsonNumberParser.readFloatObject(parcel, readInt);
      break;
      }
      case 18: {
      field18 = JsonNumberParser.createParcelable(parcel, readInt, LatLngBounds.CREATOR);
      break;
      }
      case 19: {
      field19 = JsonNumberParser.readByte(parcel, readInt);
      break;
      }
      case 20: {
      // A size of 0 leaves the Integer null, not 0. Otherwise checkSize is given 4, the byte width
      // of the raw readInt that follows.
      int size = JsonNumberParser.readSize(parcel, readInt);
      if (size == 0) {
       field20 = null;
       break;
      }
      JsonNumberParser.checkSize(parcel, size, 4);
      field20 = parcel.readInt();
      break;
      }
      case 21: {
      field21 = JsonNumberParser.createString(parcel, readInt);
      break;
      }
      case 23: {
      field23 = JsonNumberParser.readInt(parcel, readInt);
      break;
      }
      default: {
      // Ids without a case, such as 1, 13 and 22, are skipped rather than rejected, so the loop
      // keeps going past them.
      JsonNumberParser.skipUnknownField(parcel, readInt);
      break;
      }
     }

    }

    JsonNumberParser.ensureAtEnd(parcel, end);
    // Every preset below is overwritten from the parsed locals, so the locals decide what absent
    // ids produce. For example, with no id 4, q ends as 0, not -1.
    GoogleMapOptions googleMapOptions = new GoogleMapOptions(0);
    googleMapOptions.q = -1;
    googleMapOptions.B = null;
    googleMapOptions.C = null;
    googleMapOptions.D = null;
    googleMapOptions.F = null;
    googleMapOptions.G = null;
    googleMapOptions.o = ErrorReporter.byteToBoolean(field2);
    googleMapOptions.p = ErrorReporter.byteToBoolean(field3);
    googleMapOptions.q = intValue;
    googleMapOptions.r = field5;
    googleMapOptions.s = ErrorReporter.byteToBoolean(field6);
    googleMapOptions.t = ErrorReporter.byteToBoolean(field7);
    googleMapOptions.u = ErrorReporter.byteToBoolean(field8);
    googleMapOptions.v = ErrorReporter.byteToBoolean(field9);
    googleMapOptions.w = ErrorReporter.byteToBoolean(field10);
    googleMapOptions.x = ErrorReporter.byteToBoolean(field11);
    googleMapOptions.y = ErrorReporter.byteToBoolean(field12);
    googleMapOptions.z = ErrorReporter.byteToBoolean(field14);
    googleMapOptions.A = ErrorReporter.byteToBoolean(field15);
    googleMapOptions.B = field16;
    googleMapOptions.C = field17;
    googleMapOptions.D = field18;
    googleMapOptions.E = ErrorReporter.byteToBoolean(field19);
    googleMapOptions.F = field20;
    googleMapOptions.G = field21;
    googleMapOptions.H = field23;
    return googleMapOptions;
   }

   // Id 2 is the target LatLng, and ids 3, 4 and 5 are three floats. They go to CameraPosition in
   // id order, and any absent float stays 0.
   case 3: {
    float field4 = 0.0F;
    int end = JsonNumberParser.validateObjectHeader(parcel);
    float field5 = 0.0F;
    float field3 = 0.0F;
    LatLng field2 = null;
    while (parcel.dataPosition() < end) {
     int readInt = parcel.readInt();
     char charAt = (char) readInt;
     // The nested ifs act as a switch on the id. A non-matching id falls inward, and only an id
     // that matches none of them reaches skipUnknownField.
     if (charAt != '\002') {
      if (charAt != '\003') {
       if (charAt != '\004') {
        if (charAt != '\005') {
         JsonNumberParser.skipUnknownField(parcel, readInt);
         continue;
        }
        field5 = JsonNumberParser.readFloat(parcel, readInt);
        continue;
       }
       field4 = JsonNumberParser.readFloat(parcel, readInt);
       continue;
      }
      field3 = JsonNumberParser.readFloat(parcel, readInt);
      continue;
     }
     field2 = JsonNumberParser.createParcelable(parcel, readInt, LatLng.CREATOR);
    }

    JsonNumberParser.ensureAtEnd(parcel, end);
    return new CameraPosition(field2, field3, field4, field5);
   }

   // Ids 2 to 6 map in order onto the five StrokeStyle arguments: a float, two ints, a boolean and
   // a nested StampStyle read with its creator. Absent ones stay 0, false or null.
   case 4: {
    int end = JsonNumberParser.validateObjectHeader(parcel);
    float field2 = 0.0F;
    int field3 = 0;
    int field4 = 0;
    boolean field5 = false;
    StampStyle field6 = null;
    while (parcel.dataPosition() < end) {
     int readInt = parcel.readInt();
     char charAt = (char) readInt;
     if (charAt != '\002') {
      if (charAt != '\003') {
       if (charAt != '\004') {
        if (charAt != '\005') {
         if (charAt != '\006') {
          JsonNumberParser.skipUnknownField(parcel, readInt);
          continue;
         }
         field6 = JsonNumberParser.createParcelable(parcel, readInt, StampStyle.CREATOR);
         continue;
        }
        field5 = JsonNumberParser.readBoolean(parcel, readInt);
        continue;
       }
       field4 = JsonNumberParser.readInt(parcel, readInt);
       continue;
      }
      field3 = JsonNumberParser.readInt(parcel, readInt);
      continue;
     }
     field2 = JsonNumberParser.readFloat(parcel, readInt);
    }

    JsonNumberParser.ensureAtEnd(parcel, end);
    return new StrokeStyle(field2, field3, field4, field5, field6);
   }

   // Id 2 is a nested StrokeStyle and id 3 is a double. The double lands in the shared
   // doubleValue, so it is 0.0 when absent.
   case 5: {
    int end = JsonNumberParser.validateObjectHeader(parcel);
    StrokeStyle strokeStyle = null;
    while (parcel.dataPosition() < end) {
     int readInt = parcel.readInt();
     char charAt = (char) readInt;
     if (charAt != '\002') {
      if (charAt != '\003') {
       JsonNumberParser.skipUnknownField(parcel, readInt);
       continue;
      }
      // The 8 passed here is the byte width of the double read on the next line.
      JsonNumberParser.readSizeAndCheck(parcel, readInt, 8);
      doubleValue = parcel.readDouble();
      continue;
     }
     strokeStyle = JsonNumberParser.createParcelable(parcel, readInt, StrokeStyle.CREATOR);
    }

    JsonNumberParser.ensureAtEnd(parcel, end);
    return new StyleSpan(strokeStyle, doubleValue);
   }

   // Id 2 goes into the shared intValue and becomes Tile's first int argument. Id 3 is the second
   // int, and id 4 is the byte array.
   case 6: {
    int end = JsonNumberParser.validateObjectHeader(parcel);
    byte[] byArray = null;
    int field3 = 0;
    while (parcel.dataPosition() < end) {
     int readInt = parcel.readInt();
     char charAt = (char) readInt;
     if (charAt != '\002') {
      if (charAt != '\003') {
       if (charAt != '\004') {
        JsonNumberParser.skipUnknownField(parcel, readInt);
        continue;
       }
       int size = JsonNumberParser.readSize(parcel, readInt);
       // The position is taken right after the size, so the jump below lands exactly size bytes
       // later, whatever createByteArray consumed.
       int dataPosition = parcel.dataPosition();
       // A zero size means no array: byArray becomes null and nothing more is read for this field.
       if (size == 0) {
        byArray = null;
        continue;
       }
       byArray = parcel.createByteArray();
       parcel.setDataPosition(dataPosition + size);
       continue;
      }
      field3 = JsonNumberParser.readInt(parcel, readInt);
      continue;
     }
     intValue = JsonNumberParser.readInt(parcel, readInt);
    }

    JsonNumberParser.ensureAtEnd(parcel, end);
    return new Tile(byArray, intValue, field3);
   }

   // Id 2 carries the tile provider binder, and id 3 is a boolean kept in intValue as 1 or 0. Ids
   // 4 and 6 are floats, and id 5 is a boolean that stays true when absent.
   case 7: {
    int end = JsonNumberParser.validateObjectHeader(parcel);
    boolean field5 = true;
    IBinder field2 = null;
    float field4 = 0.0F;
    float field6 = 0.0F;
    while (parcel.dataPosition() < end) {
     int readInt = parcel.readInt();
     char charAt = (char) readInt;
     if (charAt != '\002') {
      if (charAt != '\003') {
       if (charAt != '\004') {
        if (charAt != '\005') {
         if (charAt != '\006') {
          JsonNumberParser.skipUnknownField(parcel, readInt);
          continue;
         }
         field6 = JsonNumberParser.readFloat(parcel, readInt);
         continue;
        }
        field5 = JsonNumberParser.readBoolean(parcel, readInt);
        continue;
       }
       field4 = JsonNumberParser.readFloat(parcel, readInt);
       continue;
      }
      intValue = JsonNumberParser.readBoolean(parcel, readInt) ? 1 : 0;
      continue;
     }
     field2 = JsonNumberParser.readIBinder(parcel, readInt);
    }

    JsonNumberParser.ensureAtEnd(parcel, end);
    // The presets are all replaced below. With no ids present, p ends false, r ends true (from
    // field5's default) and s ends 0.
    TileOverlayOptions tileOverlayOptions = new TileOverlayOptions();
    tileOverlayOptions.p = true;
    tileOverlayOptions.r = true;
    tileOverlayOptions.s = 0.0F;
    TileProviderDelegate tileProvider;
    // An absent id 2 leaves the provider null.
    if (field2 == null) {
     tileProvider = null;
    } else {
     // queryLocalInterface returns the object itself when the binder lives in this process.
     // Otherwise the binder is wrapped in a proxy under the same descriptor string.
     IInterface iInterface = field2.queryLocalInterface("com.google.android.gms.maps.model.internal.ITileProviderDelegate");
     tileProvider = iInterface instanceof TileProviderDelegate ? (TileProviderDelegate) iInterface
       : new TileProviderDelegateProxy(field2, "com.google.android.gms.maps.model.internal.ITileProviderDelegate",
       2);
    }
    tileOverlayOptions.o = tileProvider;
    tileOverlayOptions.p = intValue != 0;
    tileOverlayOptions.q = field4;
    tileOverlayOptions.r = field5;
    tileOverlayOptions.s = field6;
    return tileOverlayOptions;
   }

   // Id 2 is an int, id 3 is a callback binder, and id 4 is a Float that stays null when absent.
   case 8: {
    int end = JsonNumberParser.validateObjectHeader(parcel);
    IBinder field3 = null;
    Float field4 = null;
    while (parcel.dataPosition() < end) {
     int readInt = parcel.readInt();
     char charAt = (char) readInt;
     if (charAt != '\002') {
      if (charAt != '\003') {
       if (charAt != '\004') {
        JsonNumberParser.skipUnknownField(parcel, readInt);
        continue;
       }
       field4 = JsonNumberParser.readFloatObject(parcel, readInt);
       continue;
      }
      field3 = JsonNumberParser.readIBinder(parcel, readInt);
      continue;
     }
     intValue = JsonNumberParser.readInt(parcel, readInt);
    }

    JsonNumberParser.ensureAtEnd(parcel, end);
    ImageDescriptor imageDescriptor;
    // With no binder, Cap receives a null descriptor. Otherwise the binder is turned into a
    // callback through CallbackStub.asInterface and wrapped in an ImageDescriptor.
    if (field3 == null) {
     imageDescriptor = null;
    } else {
     Callback callback = CallbackStub.asInterface(field3);
     imageDescriptor = new ImageDescriptor(callback, 1);
    }
    return new Cap(intValue, imageDescriptor, field4);
   }

   // Id 2 becomes the first LatLngBounds argument and id 3 the second, both read with
   // LatLng.CREATOR. The locals are declared in reverse order, so follow the ids, not the
   // declarations.
   case 9: {
    int end = JsonNumberParser.validateObjectHeader(parcel);
    LatLng field3 = null;
    LatLng field2 = null;
    while (parcel.dataPosition() < end) {
     int readInt = parcel.readInt();
     char charAt = (char) readInt;
     if (charAt != '\002') {
      if (charAt != '\003') {
       JsonNumberParser.skipUnknownField(parcel, readInt);
       continue;
      }
      field3 = JsonNumberParser.createParcelable(parcel, readInt, LatLng.CREATOR);
      continue;
     }
     field2 = JsonNumberParser.createParcelable(parcel, readInt, LatLng.CREATOR);
    }

    JsonNumberParser.ensureAtEnd(parcel, end);
    return new LatLngBounds(field2, field3);
   }

   // Id 2 lands in the shared doubleValue and id 3 in field3; these are LatLng's first and second
   // arguments. A parcel carrying only id 3 = 12.5 calls the constructor with (0.0, 12.5).
   case 10: {
    int end = JsonNumberParser.validateObjectHeader(parcel);
    double field3 = 0.0;
    while (parcel.dataPosition() < end) {
     int readInt = parcel.readInt();
     char charAt = (char) readInt;
     if (charAt != '\002') {
      if (charAt != '\003') {
       JsonNumberParser.skipUnknownField(parcel, readInt);
       continue;
      }
      JsonNumberParser.readSizeAndCheck(parcel, readInt, 8);
      field3 = parcel.readDouble();
      continue;
     }
     JsonNumberParser.readSizeAndCheck(parcel, readInt, 8);
     doubleValue = parcel.readDouble();
    }

    JsonNumberParser.ensureAtEnd(parcel, end);
    return new LatLng(doubleValue, field3);
   }

   // Only id 2, a string, is kept. If it is missing, MapStyleOptions receives null.
   case 11: {
    int end = JsonNumberParser.validateObjectHeader(parcel);
    String string = null;
    while (parcel.dataPosition() < end) {
     int readInt = parcel.readInt();
     if ((char) readInt != '\002') {
      JsonNumberParser.skipUnknownField(parcel, readInt);
      continue;
     }
     string = JsonNumberParser.createString(parcel, readInt);
    }

    JsonNumberParser.ensureAtEnd(parcel, end);
    return new MapStyleOptions(string);
   }

   // The locals start at the values the object keeps for absent ids: 1.0 for id 14, 0.5 for id 12,
   // and 0, false or null for the rest. Ids 1, 16 and 22 have no case and are skipped.
   case 12: {
    int end = JsonNumberParser.validateObjectHeader(parcel);
    float field14 = 1.0F;
    float field12 = 0.5F;
    boolean field8 = false;
    boolean field9 = false;
    boolean field10 = false;
    int field17 = 0;
    int field19 = 0;
    LatLng field2 = null;
    String field3 = null;
    String field4 = null;
    IBinder field5 = null;
    IBinder field18 = null;
    String field20 = null;
    float field6 = 0.0F;
    float field7 = 0.0F;
    float field11 = 0.0F;
    float field13 = 0.0F;
    float field15 = 0.0F;
    float field21 = 0.0F;
    while (parcel.dataPosition() < end) {
     int readInt = parcel.readInt();
     switch ((char) readInt) {
      case 2: {
      field2 = JsonNumberParser.createParcelable(parcel, readInt, LatLng.CREATOR);
      break;
      }
      case 3: {
      field3 = JsonNumberParser.createString(parcel, readInt);
      break;
      }
      case 4: {
      field4 = JsonNumberParser.createString(parcel, readInt);
      break;
      }
      case 5: {
      field5 = JsonNumberParser.readIBinder(parcel, readInt);
      break;
      }
      case 6: {
      field6 = JsonNumberParser.readFloat(parcel, readInt);
      break;
      }
      case 7: {
      field7 = JsonNumberParser.readFloat(parcel, readInt);
      break;
      }
      case 8: {
      field8 = JsonNumberParser.readBoolean(parcel, readInt);
      break;
      }
      case 9: {
      field9 = JsonNumberParser.readBoolean(parcel, readInt);
      break;
      }
      case 10: {
      field10 = JsonNumberParser.readBoolean(parcel, readInt);
      break;
      }
      case 11: {
      field11 = JsonNumberParser.readFloat(parcel, readInt);
      break;
      }
      case 12: {
      field12 = JsonNumberParser.readFloat(parcel, readInt);
      break;
      }
      case 13: {
      field13 = JsonNumberParser.readFloat(parcel, readInt);
      break;
      }
      case 14: {
      field14 = JsonNumberParser.readFloat(parcel, readInt);
      break;
      }
      case 15: {
      field15 = JsonNumberParser.readFloat(parcel, readInt);
      break;
      }
      case 17: {
      field17 = JsonNumberParser.readInt(parcel, readInt);
      break;
      }
      case 18: {
      field18 = JsonNumberParser.readIBinder(parcel, readInt);
      break;
      }
      case 19: {
      field19 = JsonNumberParser.readInt(parcel, readInt);
      break;
      }
      case 20: {
      field20 = JsonNumberParser.createString(parcel, readInt);
      break;
      }
      case 21: {
      field21 = JsonNumberParser.readFloat(parcel, readInt);
      break;
      }
      default: {
      JsonNumberParser.skipUnknownField(parcel, readInt);
      break;
      }
     }

    }

    JsonNumberParser.ensureAtEnd(parcel, end);
    // These presets are all overwritten from the locals below. For example, with no id 6, s ends
    // as 0.0, not 0.5.
    MarkerOptions markerOptions = new MarkerOptions(0);
    markerOptions.s = 0.5F;
    markerOptions.t = 1.0F;
    markerOptions.v = true;
    markerOptions.w = false;
    markerOptions.x = 0.0F;
    markerOptions.y = 0.5F;
    markerOptions.z = 0.0F;
    markerOptions.A = 1.0F;
    markerOptions.C = 0;
    markerOptions.o = field2;
    markerOptions.p = field3;
    markerOptions.q = field4;
    // When present, id 5's binder becomes an ImageDescriptor around a callback, the same wrapping
    // Cap uses.
    if (field5 == null) {
     markerOptions.r = null;
    } else {
     Callback iconCallback = CallbackStub.asInterface(field5);
     markerOptions.r = new ImageDescriptor(iconCallback, 1);
    }

    markerOptions.s = field6;
    markerOptions.t = field7;
    markerOptions.u = field8;
    markerOptions.v = field9;
    markerOptions.w = field10;
    markerOptions.x = field11;
    markerOptions.y = field12;
    markerOptions.z = field13;
    markerOptions.A = field14;
    markerOptions.B = field15;
    markerOptions.E = field19;
    markerOptions.C = field17;
    // Here it is the result of asInterface that gets checked. A non-null callback is unwrapped and
    // cast to View, which throws ClassCastException if the unwrapped object is not a View.
    Callback viewCallback = CallbackStub.asInterface(field18);
    markerOptions.D = viewCallback == null ? null : (View) CallbackStub.unwrap(viewCallback);
    markerOptions.F = field20;
    markerOptions.G = field21;
    return markerOptions;
   }

   // Id 2 fills the shared intValue and id 3 the shared floatValue. floatValue stays null when
   // absent, so PatternItem may receive a null Float.
   case 13: {
    int end = JsonNumberParser.validateObjectHeader(parcel);
    while (parcel.dataPosition() < end) {
     int readInt = parcel.readInt();
     char charAt = (char) readInt;
     if (charAt != '\002') {
      if (charAt != '\003') {
       JsonNumberParser.skipUnknownField(parcel, readInt);
       continue;
      }
      floatValue = JsonNumberParser.readFloatObject(parcel, readInt);
      continue;
     }
     intValue = JsonNumberParser.readInt(parcel, readInt);
    }

    JsonNumberParser.ensureAtEnd(parcel, end);
    return new PatternItem(intValue, floatValue);
   }

   // Ids 2, 12 and 13 are typed lists built with the LatLng, PatternItem and StyleSpan creators,
   // and they stay null when absent. Ids 9 and 10 are nested Caps. All twelve locals are passed to
   // PolylineOptions in id order, from 2 to 13.
   case 14: {
    int end = JsonNumberParser.validateObjectHeader(parcel);
    int field4 = 0;
    boolean field6 = false;
    boolean field7 = false;
    boolean field8 = false;
    int field11 = 0;
    ArrayList field2 = null;
    Cap field9 = null;
    Cap field10 = null;
    ArrayList field12 = null;
    ArrayList field13 = null;
    float field3 = 0.0F;
    float field5 = 0.0F;
    while (parcel.dataPosition() < end) {
     int readInt = parcel.readInt();
     switch ((char) readInt) {
      case 2: {
      field2 = JsonNumberParser.createTypedList(parcel, readInt, LatLng.CREATOR);
      break;
      }
      case 3: {
      field3 = JsonNumberParser.readFloat(parcel, readInt);
      break;
      }
      case 4: {
      field4 = JsonNumberParser.readInt(parcel, readInt);
      break;
      }
      case 5: {
      field5 = JsonNumberParser.readFloat(parcel, readInt);
      break;
      }
      case 6: {
      field6 = JsonNumberParser.readBoolean(parcel, readInt);
      break;
      }
      case 7: {
      field7 = JsonNumberParser.readBoolean(parcel, readInt);
      break;
      }
      case 8: {
      field8 = JsonNumberParser.readBoolean(parcel, readInt);
      break;
      }
      case 9: {
      field9 = JsonNumberParser.createParcelable(parcel, readInt, Cap.CREATOR);
      break;
      }
      case 10: {
      field10 = JsonNumberParser.createParcelable(parcel, readInt, Cap.CREATOR);
      break;
      }
      case 11: {
      field11 = JsonNumberParser.readInt(parcel, readInt);
      break;
      }
      case 12: {
      field12 = JsonNumberParser.createTypedList(parcel, readInt, PatternItem.CREATOR);
      break;
      }
      case 13: {
      field13 = JsonNumberParser.createTypedList(parcel, readInt, StyleSpan.CREATOR);
      break;
      }
      default: {
      JsonNumberParser.skipUnknownField(parcel, readInt);
      break;
      }
     }

    }

    JsonNumberParser.ensureAtEnd(parcel, end);
    return new PolylineOptions(field2, field3, field4, field5, field6, field7, field8, field9, field10, field11, field12, field13);
   }

   // Only id 2, a binder, is kept, in the shared iBinder. Without it, StampStyle receives null.
   case 15: {
    int end = JsonNumberParser.validateObjectHeader(parcel);
    while (parcel.dataPosition() < end) {
     int readInt = parcel.readInt();
     if ((char) readInt != '\002') {
      JsonNumberParser.skipUnknownField(parcel, readInt);
      continue;
     }
     iBinder = JsonNumberParser.readIBinder(parcel, readInt);
    }

    JsonNumberParser.ensureAtEnd(parcel, end);
    return new StampStyle(iBinder);
   }

   // This branch reads a fixed layout, not the id-header format: a discarded int, the array
   // length, the value for o, then the bytes. A null parcel returns the instance as the
   // no-argument constructor left it.
   case 16: {
    AntMessageParcel antMessageParcel = new AntMessageParcel();
    if (parcel != null) {
     parcel.readInt();
     int length = parcel.readInt();
     antMessageParcel.o = parcel.readInt();
     // A negative length makes this allocation throw NegativeArraySizeException.
     byte[] bArr = new byte[length];
     antMessageParcel.p = bArr;
     // Parcel.readByteArray reads its own length prefix and throws if it differs from bArr.length.
     // The stream must therefore carry the length again just before the bytes.
     parcel.readByteArray(bArr);
    }

    return antMessageParcel;
   }

   // Any type outside 0 to 16 lands here. o is set to 1 rather than read, and a leading int is
   // discarded. Five values are then read in a fixed order and cast; each may be null, but a value
   // of a different type makes its cast throw ClassCastException.
   default : {
    AntPluginDeviceDbProvider$DeviceDbDeviceInfo antPluginDeviceDbProvider$DeviceDbDeviceInfo = new AntPluginDeviceDbProvider$DeviceDbDeviceInfo(0);
    antPluginDeviceDbProvider$DeviceDbDeviceInfo.o = 1;
    parcel.readInt();
    antPluginDeviceDbProvider$DeviceDbDeviceInfo.p = (Long) parcel.readValue(null);
    antPluginDeviceDbProvider$DeviceDbDeviceInfo.q = (Long) parcel.readValue(null);
    antPluginDeviceDbProvider$DeviceDbDeviceInfo.r = (Integer) parcel.readValue(null);
    antPluginDeviceDbProvider$DeviceDbDeviceInfo.s = (String) parcel.readValue(null);
    antPluginDeviceDbProvider$DeviceDbDeviceInfo.t = (Boolean) parcel.readValue(null);
    return antPluginDeviceDbProvider$DeviceDbDeviceInfo;
   }

  }

 }

 /**
  * Mirrors the type switch in createFromParcel, so the element type matches what that creator
  * builds; i is the array length. A new type must be added to both switches under the same number.
  */
 @Override
 public final Object[] newArray(int i) {
  switch (type) {
   case 0 : {
   return new ChannelNotAvailableException[i];
    }
   case 1 : {
    return new AntChannelCommunicatorAidl[i];
   }
   case 2 : {
    return new GoogleMapOptions[i];
   }
   case 3 : {
    return new CameraPosition[i];
   }

   case 4: {
    return new StrokeStyle[i];
   }
   case 5 : {
   return new StyleSpan[i];
     }
   case 6 : {
    return new Tile[i];
    }
   case 7 : {
    return new TileOverlayOptions[i];
    }
   case 8: {
    return new Cap[i];
   }
   case 9 : {
   return new LatLngBounds[i];
   }
   case 10 : {
    return new LatLng[i];
   }
   case 11 : {
    return new MapStyleOptions[i];
   }
   case 12 : {
    return new MarkerOptions[i];
   }
    case 13: {
   return new PatternItem[i];
   }
   case 14 : {
    return new PolylineOptions[i];
   }
   case 15 : {
  return new StampStyle[i];
   }
   case 16 : {
   return new AntMessageParcel[i];
   }
   default : {
    return new AntPluginDeviceDbProvider$DeviceDbDeviceInfo[i];
   }
  }
 }
}
