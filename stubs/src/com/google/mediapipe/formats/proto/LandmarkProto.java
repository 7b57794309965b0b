// Stand-in for mediapipe's generated LandmarkProto (not served by any registry): the normalized pose landmarks,
// parsed from the protobuf wire format with protobuf-javalite's CodedInputStream. NormalizedLandmarkList:
// field 1 = repeated NormalizedLandmark; NormalizedLandmark: x = 1, y = 2, z = 3, visibility = 4, presence = 5
// (floats). Unknown fields are skipped.
package com.google.mediapipe.formats.proto;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.WireFormat;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class LandmarkProto {

    private static final int LANDMARK_TAG = tag(1, WireFormat.WIRETYPE_LENGTH_DELIMITED);

    private LandmarkProto() {
    }

    private static int tag(int field, int wireType) {
        return (field << 3) | wireType;
    }

    public static final class NormalizedLandmark {
        private float x;
        private float y;
        private float z;
        private float visibility;
        private float presence;

        private NormalizedLandmark() {
        }

        public float getX() {
            return x;
        }

        public float getY() {
            return y;
        }

        public float getZ() {
            return z;
        }

        public float getVisibility() {
            return visibility;
        }

        public float getPresence() {
            return presence;
        }

        private static NormalizedLandmark read(CodedInputStream input) throws IOException {
            NormalizedLandmark landmark = new NormalizedLandmark();
            while (true) {
                int t = input.readTag();
                if (t == 0) {
                    return landmark;
                } else if (t == tag(1, WireFormat.WIRETYPE_FIXED32)) {
                    landmark.x = input.readFloat();
                } else if (t == tag(2, WireFormat.WIRETYPE_FIXED32)) {
                    landmark.y = input.readFloat();
                } else if (t == tag(3, WireFormat.WIRETYPE_FIXED32)) {
                    landmark.z = input.readFloat();
                } else if (t == tag(4, WireFormat.WIRETYPE_FIXED32)) {
                    landmark.visibility = input.readFloat();
                } else if (t == tag(5, WireFormat.WIRETYPE_FIXED32)) {
                    landmark.presence = input.readFloat();
                } else if (!input.skipField(t)) {
                    return landmark;
                }
            }
        }
    }

    public static final class NormalizedLandmarkList {
        private final List<NormalizedLandmark> landmarks = new ArrayList<>();

        private NormalizedLandmarkList() {
        }

        /**
         * Only this list getter is offered here, while the generated class also has
         * getLandmarkCount and getLandmark(int), and hasVisibility and hasPresence on each
         * landmark.
         */
        public List<NormalizedLandmark> getLandmarkList() {
            return Collections.unmodifiableList(landmarks);
        }

        public static NormalizedLandmarkList parseFrom(byte[] data) throws InvalidProtocolBufferException {
            CodedInputStream input = CodedInputStream.newInstance(data);
            NormalizedLandmarkList list = new NormalizedLandmarkList();
            try {
                while (true) {
                    int t = input.readTag();
                    if (t == 0) {
                        break;
                    } else if (t == LANDMARK_TAG) {
                        int length = input.readRawVarint32();
                        int oldLimit = input.pushLimit(length);
                        list.landmarks.add(NormalizedLandmark.read(input));
                        input.checkLastTagWas(0);
                        input.popLimit(oldLimit);
                    } else if (!input.skipField(t)) {
                        break;
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                throw e;
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(e);
            }
            return list;
        }
    }
}
