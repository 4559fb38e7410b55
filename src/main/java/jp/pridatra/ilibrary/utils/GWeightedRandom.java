/*
 * Picks one of the added objects at random, each with a chance proportional to its weight.
 */
package jp.pridatra.ilibrary.utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class GWeightedRandom<T> {

	private static class WeightedObject<T> {
		T object = null;
		int weight = 1;

		public WeightedObject(T o, int w) {
			object = o;
			weight = w;
		}
	}

	private List<WeightedObject<T>> mList = new ArrayList<WeightedObject<T>>();

	public void add(T object, int weight) {
		if (weight < 0) {
			throw new IllegalArgumentException();
		}
		mList.add(new WeightedObject<T>(object, weight));
	}

	public T choice() {

		T object = null;
		try {
			Random random = new Random();
			int weightSum = getWeightSum();
			// nextInt throws IllegalArgumentException when the sum is 0, including for an empty
			// list, and choice then returns null.
			int n = random.nextInt(weightSum);
			for (int i = 0; i < mList.size(); i++) {
				WeightedObject<T> obj = mList.get(i);
				// Walks cumulative ranges: weights 2 and 3 map n 0–1 to the first object and 2–4
				// to the second; zero-weight objects are never chosen.
				if (n < obj.weight) {
					object = obj.object;
					break;
				}
				n -= obj.weight;
			}
		} catch (IllegalArgumentException e) {
			// 重みの合計が0の場合はnullを返す
		}

		return object;
	}

	public int getWeightSum() {

		int weightSum = 0;
		for (WeightedObject<T> obj : mList) {
			weightSum += obj.weight;
		}
		return weightSum;

	}

}
