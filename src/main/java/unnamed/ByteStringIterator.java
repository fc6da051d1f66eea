/*
 * Walks a ByteString front to back, one byte per nextByte call, with position moving from 0 up to
 * the size read at construction.
 */
package unnamed;

import java.util.NoSuchElementException;

public final class ByteStringIterator extends AbstractByteIterator {
   public int position;
   public final int limit;
   public final ByteString bytes;

   @Override
   public final boolean hasNext() {
      boolean result;
      if(this.position < this.limit) {
         result = true;
      } else {
         result = false;
      }

      return result;
   }

   @Override
   public final byte nextByte() {
      int index = this.position;
      if(index >= this.limit) {
         // Reading past the end throws instead of returning a sentinel byte.
         throw new NoSuchElementException();
      } else {
         this.position = index + 1;
         return this.bytes.byteAt(index);
      }
   }

   public ByteStringIterator(ByteString bytes) {
      this.bytes = bytes;
      this.position = 0;
      // The size is read once, so later size changes are not seen.
      this.limit = this.bytes.size();
   }
}
