/*
 * Writes RecorderThread's temperature history to a timestamped CSV file at the root of external
 * storage. The file has a header row and then one time/value row per sample. The decimal and field
 * separators come from MainActivity.decimalSeperator, and values are converted when the scale is
 * Fahrenheit. Returns the File, or null on an IOException.
 */
package de.norrono.esensetemperature;

import android.content.Context;
import android.os.Environment;

import au.com.bytecode.opencsv.CSVWriter;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Vector;

public class CSVParser {

	public static File csvFileFromValueHistory(Context context) {
		File file = null;

		try {
			// Minute resolution, so two exports within the same minute use the same file name.
			SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH-mm", Locale.getDefault());
			String fileName = "eSense Skin Temperature " + sdf.format(new Date()) + ".csv";
			String filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + fileName;

			file = new File(filePath);

			// Each row's time column advances by this step: 0.00, 0.20, 0.40 and so on.
			final double SAMPLING_RATE = 0.2;

			Vector<Double> values = RecorderThread.getTemperatureHistory();

			double time = 0;

			char separator;
			char csvSeparator;

			// With a comma decimal separator, fields are split by ';' so "36,50" stays one field;
			// otherwise ',' is used.
			if (MainActivity.decimalSeperator.equals(DecimalSeparator.COMMA)) {
				separator = ',';
				csvSeparator = ';';
			}
			else {
				separator = '.';
				csvSeparator = ',';
			}

			DecimalFormatSymbols dfs = new DecimalFormatSymbols(Locale.getDefault());
			dfs.setDecimalSeparator(separator);
			// Two decimals: 36.5 is written as "36.50", or "36,50" with a comma.
			DecimalFormat df = new DecimalFormat("##0.00", dfs);

			// only write file if temperature history is not empty
			if (values.size() > 0) {

				CSVWriter writer = new CSVWriter(new FileWriter(file), csvSeparator);

				String valueString = ESenseApplicaion.getAppContext().getString(R.string.valueLabelForCSV);

				if (RecorderThread.getTemperatureScale().equals(TemperatureScale.CELCIUS)) {
					valueString += " Celcius";
				}
				else if (RecorderThread.getTemperatureScale().equals(TemperatureScale.FAHRENHEIT)) {
					valueString += " Fahrenheit";
				}

				String[] headerLine = { ESenseApplicaion.getAppContext().getString(R.string.time_label), valueString };
				writer.writeNext(headerLine);

				for (Double value : values) {
					if (RecorderThread.getTemperatureScale().equals(TemperatureScale.FAHRENHEIT)) {
						// Celsius to Fahrenheit: 36.5 becomes 97.7, written "97.70".
						value = 1.8 * value + 32;
					}
					String[] row = { df.format(time), df.format(value) };
					writer.writeNext(row);
					time += SAMPLING_RATE;
				}

				writer.close();
			}
		}
		catch (IOException e) {
			file = null;
		}

		return file;
	}
}
