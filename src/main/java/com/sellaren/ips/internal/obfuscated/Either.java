package com.sellaren.ips.internal.obfuscated;
import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class Either<L, R> {

    private Either() {
        // inheritable by subclasses
    }

    public Either(DefaultConstructorMarker marker) {
        this();
    }

    public static final class Left<L> extends Either {

        private final L left;

        public Left(L value) {
            super(null);
            this.left = value;
        }

        public final L getLeft() {
            return this.left;
        }

        @Override
        public boolean equals(Object other) {
            if (this != other) {
                if (other instanceof Left) {
                    Left otherLeft = (Left) other;
                    if (Intrinsics2.areEqual(this.left, otherLeft.left)) {
                        return true;
                    }
                }

                return false;
            } else {
                return true;
            }
        }

        @Override
        public int hashCode() {
            L value = this.left;
            return value != null ? value.hashCode() : 0;
        }

        @Override
        public String toString() {
            return "Left(error=" + this.left + ")";
        }
    }

    public static final class Right<R> extends Either {

        private final R right;

        public Right(R value) {
            super(null);
            this.right = value;
        }

        public final R getRight() {
            return this.right;
        }

        @Override
        public boolean equals(Object other) {
            if (this != other) {
                if (other instanceof Right) {
                    Right otherRight = (Right) other;
                    if (Intrinsics2.areEqual(this.right, otherRight.right)) {
                        return true;
                    }
                }

                return false;
            } else {
                return true;
            }
        }

        @Override
        public int hashCode() {
            R value = this.right;
            return value != null ? value.hashCode() : 0;
        }

        @Override
        public String toString() {
            return "Right(value=" + this.right + ")";
        }
    }


}
