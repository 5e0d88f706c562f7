/*
 * Stores stations as indexed vertices, each with an id and a line, and a symmetric cost matrix;
 * the update methods fill these before any search. findShortestPath runs an array-based Dijkstra
 * over the matrix and turns the prev chain into a Path of bare stations.
 */
package org.gallavex.subwayhelper.lib;

import java.util.Arrays;

/**
 * 地铁线路图：每个结点是某条线路上的一个站点(换乘站在每条线路上各有一个结点，id 相同)，边权为乘车或换乘耗时(分钟)。
 */
public class UndirectedGraph {
	// 不可达时路线的距离
	private static final float UNREACHABLE = 9999;

	private final int vexNum;
	private final String[] vexIds;
	private final String[] vexLines;
	// 邻接矩阵，0 表示没有边
	private final float[][] edges;

	public UndirectedGraph(int n) {
		vexNum = n;
		vexIds = new String[n];
		vexLines = new String[n];
		edges = new float[n][n];
	}

	public void updateVex(int i, String id) {
		vexIds[i] = id;
	}

	public void updateVexLine(int i, String line) {
		vexLines[i] = line;
	}

	/**
	 * Both directions are written; the search treats a cost of 0 or less as no edge, so it cannot
	 * model a free link.
	 */
	public void updateEdgeByIndex(int i, int j, float cost) {
		edges[i][j] = cost;
		edges[j][i] = cost;
	}

	/**
	 * Dijkstra 最短路径。起点 id 的所有结点都是源点，最先到达的终点 id 结点即为终点，所以起点和终点处不会多出换乘。
	 * 路线中的站点只带有 id 和线路；不可达时距离为 9999，路线只含起点。
	 */
	public Path findShortestPath(String startId, String endId) {
		float[] dist = new float[vexNum];
		int[] prev = new int[vexNum];
		boolean[] done = new boolean[vexNum];
		Arrays.fill(dist, Float.MAX_VALUE);
		Arrays.fill(prev, -1);
		// first is used only for the one-station path returned when the end can't be reached; if
		// startId matches no vertex, no vertex is ever selected and the Path comes back empty with
		// distance 9999.
		int first = -1;
		for (int i = 0; i < vexNum; i++) {
			if (startId.equals(vexIds[i])) {
				dist[i] = 0;
				if (first < 0) {
					first = i;
				}
			}
		}

		int end = -1;
		while (true) {
			int u = -1;
			for (int i = 0; i < vexNum; i++) {
				if (!done[i] && dist[i] != Float.MAX_VALUE && (u < 0 || dist[i] < dist[u])) {
					u = i;
				}
			}
			if (u < 0) {
				break;
			}
			// An end vertex is taken only when it is selected, so its distance is already final;
			// if startId equals endId, a start vertex is selected first and the path is one
			// station costing 0.
			if (endId.equals(vexIds[u])) {
				end = u;
				break;
			}
			done[u] = true;
			for (int v = 0; v < vexNum; v++) {
				// Example: vertices 0 and 1 carry the start id at 0, edge 1-2 costs 3 and edge 2-3
				// costs 4, so vertex 3 gets 7 with prev 2 and the path is 1, 2, 3.
				if (edges[u][v] > 0 && !done[v] && dist[u] + edges[u][v] < dist[v]) {
					dist[v] = dist[u] + edges[u][v];
					prev[v] = u;
				}
			}
		}

		Path path = new Path();
		if (end < 0) {
			if (first >= 0) {
				path.addVex(vertex(first));
			}
			path.setDistance(UNREACHABLE);
			return path;
		}
		int[] order = new int[vexNum];
		int n = 0;
		for (int v = end; v >= 0; v = prev[v]) {
			order[n++] = v;
		}
		for (int k = n - 1; k >= 0; k--) {
			path.addVex(vertex(order[k]));
		}
		path.setDistance(dist[end]);
		return path;
	}

	private SubwayStation vertex(int i) {
		SubwayStation station = new SubwayStation();
		station.setId(vexIds[i]);
		station.setLine(vexLines[i]);
		return station;
	}
}
