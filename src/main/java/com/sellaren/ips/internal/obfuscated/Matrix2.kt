/*
 * Dense matrix of doubles stored as an array of rows; every operation returns a new matrix and
 * leaves the receiver unchanged. Add and subtract pair rows and entries with zip, multiply reads
 * columns through the argument's transpose, and inverse handles only the 2×2 case by the closed
 * formula. The companion builds identity, zero, diagonal and column matrices and a weighted sum of
 * equally sized matrices.
 */
package com.sellaren.ips.internal.obfuscated

/**
 *  Simple Matrix
 */
open class Matrix2(private val rows: Array<DoubleArray>) {

  operator fun get(row: Int, col: Int): Double {
    return this.rows[row][col]
  }

  fun scale(f: Double): Matrix2 {
    val newRows: List<DoubleArray> = rows.map { row -> row.map { it * f }.toDoubleArray() }
    return Matrix2(newRows.toTypedArray())
  }

  /**
   * Entry (i, j) is the dot product of row i with column j of the argument. For example, [[1,2]]
   * times [[3],[4]] gives [[11]]. zip pairs entries only up to the shorter length.
   */
  fun multiply(matrix2: Matrix2): Matrix2 {
    val localRows = this.rows
    val tm = matrix2.transpose()
    val newRows: MutableList<DoubleArray> = mutableListOf()
    for (i in localRows.indices) {
      val row: MutableList<Double> = mutableListOf()
      for (j in matrix2.rows[0].indices) {
        row.add(localRows[i].zip(tm.rows[j]).map { it.first * it.second }.sum())
      }
      newRows.add(row.toDoubleArray())
    }
    return Matrix2(newRows.toTypedArray())
  }

  open fun copy(): Matrix2 {
    // copyOf duplicates only the outer array, so the copy shares its row arrays with this matrix.
    return Matrix2(this.rows.copyOf())
  }

  fun add(otherCov: Matrix2): Matrix2 {
    val newRows: List<DoubleArray> =
        rows.zip(otherCov.rows).map { it.first.zip(it.second).map { sum -> sum.first + sum.second }.toDoubleArray() }

    return Matrix2(newRows.toTypedArray())
  }

  fun transpose(): Matrix2 {
    val newRows: MutableList<DoubleArray> = mutableListOf()

    for (x in this.rows[0].indices) {
      val row: MutableList<Double> = mutableListOf()
      for (y in this.rows.indices) {
        row.add(this.rows[y][x])
      }
      newRows.add(row.toDoubleArray())
    }
    return Matrix2(newRows.toTypedArray())
  }

  fun subtract(otherCov: Matrix2): Matrix2 {
    val newRows: List<DoubleArray> =
        rows.zip(otherCov.rows).map { it.first.zip(it.second).map { diff -> diff.first - diff.second }.toDoubleArray() }
    return Matrix2(newRows.toTypedArray())
  }

  fun inverse(): Matrix2 {
    //only 2*2 supported
    if (rows.size != 2) {
      throw IllegalArgumentException("Cannot inverse matrix")
    }
    if (rows.size != rows[0].size) {
      throw IllegalArgumentException("Cannot inverse matrix")
    }
    val a = rows[0][0]
    val b = rows[0][1]
    val c = rows[1][0]
    val d = rows[1][1]

    // Example: [[2,0],[0,4]] gives delta 8, so the result is [[4,0],[0,2]] scaled by 1/8, which is
    // [[0.5,0],[0,0.25]]. Only an exactly zero determinant is rejected.
    val delta = a * d - b * c
    if (delta == 0.0) {
      throw IllegalArgumentException("Cannot inverse singular matrix")
    }

    val m = Matrix2(
        arrayOf(
            doubleArrayOf(d, -b),
            doubleArrayOf(-c, a)
        )
    )
    return m.scale(1 / delta)
  }

  /**
   * Returns the row count and the length of the first row; throws on a matrix with no rows.
   */
  fun getDimensions() = rows.size to rows[0].size

  override fun equals(other: Any?): Boolean {
    if (this === other) {
      return true
    }

    // An exact class match is required, so a subclass instance never equals a plain Matrix2, even
    // with the same entries.
    if (javaClass != other?.javaClass) {
      return false
    }

    other as Matrix2

    if (!rows.contentDeepEquals(other.rows)) {
      return false
    }

    return true
  }

  override fun hashCode(): Int {
    return rows.contentDeepHashCode()
  }

  override fun toString(): String {
    return "Matrix(rows=${rows.contentDeepToString()})"
  }

  companion object factory {
    fun identity(): Matrix2 {
      return Matrix2(
          arrayOf(
              doubleArrayOf(
                  1.0,
                  0.0
              ),
              doubleArrayOf(
                  0.0,
                  1.0
              )
          )
      )
    }

    /**
     * The first argument is the number of rows and the second is the length of each row.
     */
    fun zeros(width: Int, height: Int): Matrix2 = Matrix2((0 until width).map { DoubleArray(height) }.toTypedArray())

    fun zeros(dim: Pair<Int, Int>): Matrix2 = zeros(dim.first, dim.second)

    fun diagonal(values: DoubleArray): Matrix2 =
        Matrix2(values.foldIndexed(ArrayList<DoubleArray>(values.size)) { index, acc, element ->
          acc.apply {
            add(
                DoubleArray(values.size).apply { this[index] = element }
            )
          }
        }.toTypedArray())

    @JvmStatic
    fun combine(array: Array<Matrix2>, weights: DoubleArray): Matrix2 =
        array.foldIndexed(zeros(array[0].getDimensions())) { i, acc, m -> acc.add(m.scale(weights[i])) }

    /**
     * Each entry becomes its own row, giving an n×1 matrix.
     */
    fun column(array: DoubleArray): Matrix2 = Matrix2(array.indices.map { doubleArrayOf(array[it]) }.toTypedArray())
  }
}
