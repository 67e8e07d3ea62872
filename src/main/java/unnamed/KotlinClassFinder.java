/*
 * Declares two lookups that each answer with a Result, which has two subtypes here: KotlinClass
 * wraps a BinaryClass, and ClassFileContent holds raw class bytes. Callers can read a result
 * through getKotlinClass, which yields null for anything but a KotlinClass, or by checking the
 * subclass. Both subtypes are value objects whose equals, hashCode and toString depend only on
 * their single field.
 */
package unnamed;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.Arrays;

public interface KotlinClassFinder extends MetadataFinder {

    public static abstract class Result {
        /**
         * The marker is ignored; this delegates to the no-argument constructor, and KotlinClass
         * calls it with null.
         */
        public Result(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public static final class KotlinClass extends Result {
            public final BinaryClass kotlinJvmBinaryClass;

            /**
             * Equal when obj is this same object or another KotlinClass whose wrapped BinaryClass
             * is equal; Intrinsics.areEqual treats two nulls as equal.
             */
            public boolean equals(Object obj) {
                if (this != obj) {
                    if (obj instanceof KotlinClass) {
                        KotlinClass kotlinClass = (KotlinClass) obj;
                        if (!Intrinsics.areEqual(this.kotlinJvmBinaryClass, kotlinClass.kotlinJvmBinaryClass)) {
                            return false;
                        }
                        return true;
                    }
                    return false;
                }
                return true;
            }

            /**
             * Agrees with equals: the wrapped class's hash, or 0 when it is null, so two
             * KotlinClass objects wrapping null compare equal and hash alike.
             */
            public int hashCode() {
                BinaryClass binaryClass = this.kotlinJvmBinaryClass;
                if (binaryClass != null) {
                    return binaryClass.hashCode();
                }
                return 0;
            }

            public String toString() {
                return "KotlinClass(kotlinJvmBinaryClass=" + this.kotlinJvmBinaryClass + ")";
            }

            public KotlinClass(BinaryClass binaryClass) {
                super(null);
                this.kotlinJvmBinaryClass = binaryClass;
            }

            public final BinaryClass getKotlinJvmBinaryClass() {
                return this.kotlinJvmBinaryClass;
            }
        }

        public Result() {
        }

        /**
         * Returns the wrapped BinaryClass for a KotlinClass and null for any other Result,
         * including ClassFileContent.
         */
        public final BinaryClass getKotlinClass() {
            if (!(this instanceof KotlinClass)) {
                return null;
            }
            return ((KotlinClass) this).getKotlinJvmBinaryClass();
        }

        public static final class ClassFileContent extends Result {
            /**
             * Raw class file bytes; may be null, which hashCode and toString both handle.
             */
            public byte[] content;

            public final byte[] getContent() {
                return this.content;
            }

            public boolean equals(Object obj) {
                if (this != obj) {
                    if (obj instanceof ClassFileContent) {
                        ClassFileContent classFileContent = (ClassFileContent) obj;
                        if (!Intrinsics.areEqual(this.content, classFileContent.content)) {
                            return false;
                        }
                        return true;
                    }
                    return false;
                }
                return true;
            }

            /**
             * Hashes the array by contents through Arrays.hashCode, giving 0 when content is null.
             */
            public int hashCode() {
                byte[] bArr = this.content;
                if (bArr != null) {
                    return Arrays.hashCode(bArr);
                }
                return 0;
            }

            /**
             * Prints the bytes one by one, e.g. ClassFileContent(content=[1, 2]), or content=null
             * when the array is null.
             */
            public String toString() {
                return "ClassFileContent(content=" + Arrays.toString(this.content) + ")";
            }
        }
    }

    /**
     * Looks up a class by its identity; the Result tells whether it came back as a Kotlin class or
     * as raw bytes.
     */
    Result findKotlinClass(ClassIdentity classId);

    /**
     * Same kind of lookup keyed by a ClassModel.
     */
    Result findClassFileContent(ClassModel classModel);
}
