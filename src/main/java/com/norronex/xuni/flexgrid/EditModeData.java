/*
 * Fills a grid with 100 rows of random ChartPoint sample data through setupGrid. Each row combines
 * random first and last names, a country number with its country name, a random boolean, the
 * current date, a float in [0, 200) and three more random first names.
 */
package com.norronex.xuni.flexgrid;

import com.norronex.xuni.core.ObservableList;

import java.util.Date;
import java.util.Random;

class EditModeData {

  static void setupGrid(FlexGrid grid) {
    grid.setItemsSource(getList());
  }

  private static ObservableList<ChartPoint> getList() {
    ObservableList<ChartPoint> data = new ObservableList<>();
    int Count = 100;
    String[] Names = {"Paul", "Ben", "Ted", "Ed", "Dan", "Jack"};
    String[] Last = {"Richards", "Neiman", "Evers", "Lehman", "Krause", "Stevens"};
    String[] Countries = {"US", "Germany", "UK", "Japan", "Italy", "Greece","India","Canada" };

    int NameLength = Names.length;

    Random random = new Random();

    for (int i = 0; i < Count; i++) {

      int r = random.nextInt(NameLength);
      int r2 = random.nextInt(NameLength);
      // r3 ranges over the six name indexes, so it can only pick from the first six countries; the
      // same value is passed as the row's country number.
      int r3 = random.nextInt(NameLength);

      data.add(new ChartPoint(
              i,
              Names[r] + " " + Last[r2],
              r3,
              Countries[r3],
              random.nextInt(2) != 0,
              Names[r],
              Last[r2],
              new Date(),
              random.nextFloat() * 200,
              Names[random.nextInt(NameLength)],
              Names[random.nextInt(NameLength)],
              Names[random.nextInt(NameLength)]

      ));
    }

    return data;
  }

}
